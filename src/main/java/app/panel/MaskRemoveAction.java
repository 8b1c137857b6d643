/*
 * Detaches the mask held by its MaskFadeTask from that task's group once the slide-out animation
 * ends.
 */
package app.panel;

final class MaskRemoveAction implements Runnable {
    final MaskFadeTask owner;

    MaskRemoveAction(MaskFadeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.group.removeView(owner.maskView);
    }
}
