/*
 * Routes the two touch hooks of MRYTCH_StickerView to a listener of its own interface, which
 * passes this subclass type to onEdit and onTop. The base class listener is never called from this
 * type.
 */
package com.mrytch.stickerView;

import android.content.Context;

/**
 * A sticker view for the text bitmap, whose listener is told of this type.
 */
public class MRYTCH_TextStickerView extends MRYTCH_StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(MRYTCH_TextStickerView stickerView);

        void onTop(MRYTCH_TextStickerView stickerView);
    }

    /**
     * Separate from the base field, so it must be set through this class's setOperationListener.
     */
    private OperationListener operationListener;

    public MRYTCH_TextStickerView(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener listener) {
        operationListener = listener;
    }

    @Override
    protected void onDeleteTouched() {
        operationListener.onDeleteClick();
    }

    @Override
    protected void onBitmapTouched() {
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }
}
