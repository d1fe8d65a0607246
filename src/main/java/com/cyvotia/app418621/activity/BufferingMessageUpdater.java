/*
 * Runnable that rewrites the buffering dialog's text with a percentage, reached through the parent
 * buffer listener.
 */
package com.cyvotia.app418621.activity;

final class BufferingMessageUpdater implements Runnable {

    private VideoBufferListener parent;
    private float percent;
    
    BufferingMessageUpdater(VideoBufferListener parent, float percent) {
        this.parent = parent;
        this.percent = percent;
    }
    
    @Override
    public void run() {
        // percent is not scaled here, so it must already be on a 0 to 100 scale.
        parent.listener.progressDialog.setMessage("Buffering... " + parent.listener.videoActivity.percentFormat.format(percent) + "%");
    }

}
