/*
 * Holds the text tool's current values: text, alignment, colors and font size. Each stays null
 * until set, and the getter fills it in on first read and keeps it. Alignment and both colors come
 * from the UiConfigTextDesign's sibling model, UiConfigText, which onCreate fetches, so onCreate
 * must run before getAlignment, getColor or getTextBackgroundColor.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Paint;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * This is the instantaneous state model for the UiStateText view
 */
public class UiStateText extends ImglyState {

    /**
     * Null in these fields means "not chosen yet"; setting one back to null makes its getter load
     * the default again.
     */
    private String text = null;
    private UiConfigText config = null;
    private Integer fontSize = null;
    private Integer color = null;
    private Integer backgroundColor = null;
    private Paint.Align alignment = null;

    public UiStateText setText(String text) {
        this.text = text;
        return this;
    }

    public UiStateText setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        return this;
    }

    public UiStateText setColor(Integer color) {
        this.color = color;
        return this;
    }

    /**
     * Writes the same field as setColor, so getColor returns whichever of the two was called last.
     */
    public UiStateText setTextForegroundColor(int color) {
        return setColor(color);
    }

    public UiStateText setTextBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public UiStateText setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    @Override
    protected void onCreate(StateHandler stateHandler) {
        config = stateHandler.getStateModel(UiConfigText.class);
    }



    public Paint.Align getAlignment() {
        if (alignment == null) {
            // The default is stored here, so later changes to the config's default do not reach
            // this state.
            alignment = config.getDefaultTextAlignment();
        }
        return alignment;
    }

    public String getText() {
        if (text == null) {
            text = "";
        }
        return text;
    }

    public int getColor() {
        if (color == null) {
            color = config.getDefaultTextColor();
        }
        return color;
    }

    public int getTextBackgroundColor() {
        if (backgroundColor == null) {
            backgroundColor = config.getDefaultTextBackgroundColor();
        }
        return backgroundColor;
    }

    public int getFontSize() {
        if (fontSize == null) {
            // Unlike the config-backed values, font size falls back to a fixed 0.
            fontSize = 0;
        }
        return fontSize;
    }


}
