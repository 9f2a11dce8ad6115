/*
 * Callback for a clicked list item, given its position and item.
 */
package app.coloring.core.listener;

public interface ItemClickListener<T> {
    void onItemClick(int position, T item);
}
