package ly.img.android.pesdk.backend.model.constant;

import ly.img.android.MediaType;

/**
 * The {@link ExportFormat} enum lists file formats together with
 * their {@link MediaType} and file extension.
 * <ul>
 * <li>AUTO {@link MediaType#UNKNOWN}</li>
 * <li>IMAGE_JPEG {@link MediaType#IMAGE}</li>
 * <li>IMAGE_PNG {@link MediaType#IMAGE}</li>
 * <li>VIDEO_MP4 {@link MediaType#VIDEO}</li>
 * <li>VIDEO_VP8 {@link MediaType#VIDEO}</li>
 * </ul>
 */
public enum ExportFormat {
  /**
   * No specific format; mime type and extension are empty.
   */
  AUTO(MediaType.UNKNOWN, "", ""),
  /**
   * Specific JPEG format.
   */
  IMAGE_JPEG(MediaType.IMAGE, "image/jpeg", ".jpg"),
  /**
   * Specific Portable Network Graphics format.
   */
  IMAGE_PNG(MediaType.IMAGE, "image/png", ".png"),
  /**
   * H.264 video with MP4 container format.
   */
  VIDEO_MP4(MediaType.VIDEO, "video/avc", ".mp4"),
  /**
   * VP8 video with WEBM container format.
   */
  VIDEO_VP8(MediaType.VIDEO, "video/x-vnd.on2.vp8", ".webm");

  /**
   * Includes the leading dot; empty for AUTO, so appending it adds no suffix.
   */
  private final String extension;
  private final MediaType type;

  ExportFormat(MediaType type, String mimeType, String extension) {
    this.type = type;
    this.extension = extension;
  }

  /**
   * Returns standard common Filename extension with leading "dot"
   *
   * @return the file extension
   */
  public final String getExtension() {
    return extension;
  }

  /**
   * Get the type of the {@link ExportFormat} like {@link MediaType} Video or Image.
   *
   * @return the type of the ExportFormat
   */
  public final MediaType getType() {
    return type;
  }
}
