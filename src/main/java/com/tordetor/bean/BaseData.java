/*
 * Abstract base for paged responses: page counters plus a list accessor that each subclass
 * supplies.
 */
package com.tordetor.bean;

import java.util.List;

public abstract class BaseData<D> {
    public int allPages;
    public int currPage;
    public int pageSize;
    public abstract List<D> getList();
}
