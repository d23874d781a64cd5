/*
 * Declares the chapter view callbacks for a full list, for added, updated and removed chapters,
 * and for no chapters. Because this interface does not extend Contract, View2 and Presenter are
 * named through Contract.
 */
package com.tordetor.presenter.contract;

import com.tordetor.base.Contract;
import com.tordetor.bean.pack.BookCharpterPackage;

public interface ChapterContract {

    interface ChapterView extends Contract.View2 {
        void showChapters(BookCharpterPackage chapterPackage);

        void showChapterAdded(BookCharpterPackage charpterPackage);

        void showChapterUpdated(BookCharpterPackage charpterPackage);

        void showChapterRemoved(BookCharpterPackage charpterPackage);

        void showNoChapters();
    }

    interface ChapterPresenter extends Contract.Presenter<ChapterView> {

    }
}
