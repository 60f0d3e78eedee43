// Replaces the support library class android.support.v7.widget.DefaultItemAnimator.
package android.support.v7.widget;

/** The default animator: row changes show at once. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
