/*
 * Holds book city items, one carousel advert and five integer bounds. toString prints only the
 * bounds and leaves out the item list and the advert.
 */
package com.tordetor.bean.pack;

import com.tordetor.bean.BookCity;
import com.tordetor.bean.CarouselAdvert;

import java.util.List;

public class BookCityPackage {
    public List<BookCity.CityModelItem.BookCityItem> bookCityItems;
    public CarouselAdvert carouselAdvert;
    /**
     * These ints stay 0 until they are assigned.
     */
    public int preferStart;
    public int preferEnd;
    public int recommandStart;
    public int recommandEnd;
    public int recommandHotStart;

    @Override
    public String toString() {
        return "BookCityPackage{" +
                "preferStart=" + preferStart +
                ", preferEnd=" + preferEnd +
                ", recommandStart=" + recommandStart +
                ", recommandEnd=" + recommandEnd +
                ", recommandHotStart=" + recommandHotStart +
                '}';
    }
}
