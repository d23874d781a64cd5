/*
 * Serializable category lists: the full categoryList and myCategoryList. Each item gives a gender
 * code, a numeric id and a name.
 */
package com.tordetor.bean;

import java.io.Serializable;
import java.util.List;

public class BookCityCategory implements Serializable {
    public List<BookCityCategoryItem> categoryList;
    public List<BookCityCategoryItem> myCategoryList;
    public static class BookCityCategoryItem implements Serializable {
        public int categoryGender;
        public int categoryId;
        public String categoryName;
    }

}
