/*
 * Items that expose a book id, which BaseListAdapter reads when one is tapped.
 */
package com.tordetor.base;

public interface BookIdProvider {
    String getBookId();
}
