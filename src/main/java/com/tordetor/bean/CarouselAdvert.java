/*
 * Home carousel advert list. Each BannerItem holds an advert image, kind and link, plus fields of
 * a linked book.
 */
package com.tordetor.bean;

import java.util.List;

/**
 * 首页轮播图广告
 */
public class CarouselAdvert {

    public List<BannerItem> advertlist;

    public static class BannerItem{
        public String advertImg;
        public String advertisementKind;
        public String advertisementLink;
        public String bookAuthor;
        public String bookBrief;
        public String bookCategory;
        public int bookChargeType;
        public String bookCoverimg;
        public String bookId;
        public String bookLastupDate;
        public String bookName;
        /**
         * bookPrice and bookWords are strings here, while BookCityItem keeps its price as an int.
         */
        public String bookPrice;
        public int bookState;
        public String bookWords;
        public String categoryId;
    }
}
