/*
 * Holds the text-design tool's chosen font name and size. The first time a getter finds null, it
 * loads the UiConfigTextDesign default fetched in onCreate and keeps that value.
 */
package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

/**
 * This is the instantaneous state model for the UiStateTextDesign view
 */
public class UiStateTextDesign extends ImglyState {

    /**
     * Set in onCreate; both getters dereference it when their value is unset, so onCreate must
     * have run first.
     */
    private UiConfigTextDesign config = null;
    private String fontName = null;
    private Integer fontSize = null;

    @Override
    protected void onCreate(StateHandler stateHandler) {
        config = stateHandler.getStateModel(UiConfigTextDesign.class);
    }

    public String getFontName() {
        if (fontName == null) {
            fontName = config.getDefaultFontName();
        }
        return fontName;
    }


    public int getFontSize() {
        if (fontSize == null) {
            fontSize = config.getDefaultFontSize();
        }
        return fontSize;
    }

    public UiStateTextDesign setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    /**
     * Passing null clears the choice, so the next getFontSize reloads the config default.
     */
    public UiStateTextDesign setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
        return this;
    }
}
