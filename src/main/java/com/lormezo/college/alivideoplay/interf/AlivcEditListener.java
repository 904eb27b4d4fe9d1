package com.lormezo.college.alivideoplay.interf;

import com.lormezo.college.alivideoplay.AlivcEditView;

/**
 * Told by {@link AlivcEditView} what the editor screen should do. The view asks for a cover with
 * onChooseCover and for a place with onAddPosition; by default these go on to openCoverEdit and
 * openPositionPicker, the calls the editor screen implements.
 */
public interface AlivcEditListener {

    /**
     * Overriding this method intercepts the cover request. Otherwise it is passed on to
     * openCoverEdit.
     */
    default void onChooseCover(String framePath) {
        openCoverEdit(framePath);
    }

    default void onAddPosition() {
        openPositionPicker();
    }

    default void openCoverEdit(String framePath) {
    }

    default void openPositionPicker() {
    }

    /** A saved draft or video, at this path. */
    default void forwardPath(String path) {
    }

    /**
     * The only method without a default, so every implementer has to supply it.
     */
    void showToast(String msg);
}
