package ly.img.android.pesdk.backend.model.constant;

/**
 * Image formats, each mapped to an {@link ExportFormat}.
 */
public enum ImageFormat{
  /**
   * Each value maps to exactly one ExportFormat; AUTO maps to ExportFormat.AUTO, which has an
   * empty extension.
   */
  AUTO(ExportFormat.AUTO),
  JPEG(ExportFormat.IMAGE_JPEG),
  PNG(ExportFormat.IMAGE_PNG);
  private final ExportFormat format;

  ImageFormat(ExportFormat format){
    this.format = format;
  }

  public final ExportFormat getFormat(){
    return this.format;
  }
}
