/*
 * Downloads the uncached chapters of one book in the background, shows progress in a notification
 * and, when the whole book was requested, puts the book on the user's shelf. onStartCommand reads
 * the chapter count and the book from the intent and cancels any earlier chapter stream. It then
 * runs one request per missing chapter through Flowable.concat on the io scheduler and handles the
 * results on the main thread. Each result is saved under a chapter id taken from a queue that is
 * kept in the same order as the requests. On completion the service runs checkBookOnShelf, which
 * may lead to addToShelf, or it stops itself, and each failure path also calls stopSelf.
 */
package com.tordetor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseService;
import com.tordetor.bean.BaseBean;
import com.tordetor.bean.BookCharpterDetail;
import com.tordetor.bean.BookShelfItem;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.pack.BookCharpterPackage;
import com.tordetor.model.ApiManager;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.BaseBeanConsumer;
import com.tordetor.utils.BaseSubscriber;
import com.tordetor.utils.CacheUtil;
import com.tordetor.utils.EmptyResult;
import com.tordetor.utils.Logger;
import com.tordetor.utils.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public class DownloadService extends BaseService {

    private static final String TAG = "DownloadService";

    /**
     * Incremented in onData and reset in onStartCommand, so each start counts from 0.
     */
    int downloadedCount = 0;
    /**
     * Holds only the shelf-check request, so onDestroy can dispose it; the chapter stream is held
     * separately in subscription.
     */
    private Disposable disposable;
    /**
     * Replaced on each start from the "extra_book" extra and read later by the stream callbacks
     * and the shelf check, so a new start changes the book those callbacks see.
     */
    private BookCharpterPackage book;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    /**
     * Has no methods, so a bound client gets a handle but cannot call into the service through it.
     */
    class DownloadBinder extends Binder {
    }

    private void checkBookOnShelf(){
        // Reached only when chapterCount equals chapterNums. The Disposable is kept so onDestroy
        // can dispose it, and a failed call or any answer that adds nothing stops the service.
        disposable = ApiManager.getInstance().subscribeBook(App.getTokenId(),book.bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanConsumer<BookStatus>() {
                    @Override
                    protected void onSuccess(BookStatus bookStatus) {
                        // Only addStatus 1 builds a shelf entry; any other stops the service.
                        if(bookStatus.addStatus ==1){
                            final BookShelfItem bookShelfItem = new BookShelfItem();
                            bookShelfItem.memberId = App.getMemberId();
                            bookShelfItem.bookId = book.bookId;
                            // The shelf id joins book id and member id with an underscore, e.g.
                            // book 42 and member 7 give "42_7".
                            bookShelfItem.id = book.bookId+"_"+App.getMemberId();
                            bookShelfItem.bookName = book.bookName;
                            bookShelfItem.bookCoverimg = book.bookCoverimg;

                            addToShelf(bookShelfItem);
                        }else{
                            stopSelf();
                        }
                    }

                    @Override
                    public void handleResponse(BaseBean baseBean) {
                        // The base handling runs first, and the service then stops for any status
                        // other than 1.
                        super.handleResponse(baseBean);
                        if(baseBean.status != 1){
                            stopSelf();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stopSelf();
                    }
                });
    }
    /**
     * The item is posted on RxBus only after the save succeeds, and then the service stops. A
     * failed save stops it too.
     */
    private void addToShelf(final BookShelfItem item) {
        UserManager.getInstance().addToShelf(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override
                    public void accept(EmptyResult emptyResult) {
                        // 加入书架后通过RxBus通知
                        RxBus.getInstance().post(item);
                        stopSelf();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        stopSelf();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shelf check and the chapter stream both end here; the chapter stream is also
        // cancelled at the start of the next onStartCommand.
        if(disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
        if(subscription!=null){
            subscription.cancel();
        }
    }

    /**
     * Both the progress maximum and the number of chapter indices tried (1..chapterCount); it is
     * compared with book.chapterNums to decide whether the shelf check runs.
     */
    private int chapterCount;
    /**
     * Set in onSubscribe, so it stays null until a stream has started and only ever holds the
     * latest stream.
     */
    private Subscription subscription;

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId){
        // Cancelling first means a second start does not leave two streams saving chapters and
        // driving the same notification.
        if(subscription!=null){
            subscription.cancel();
        }
        // A missing "extra_size" gives 0, so the loop builds nothing and the service shows
        // download_tips and stops.
        chapterCount = intent.getIntExtra("extra_size", 0);
        downloadedCount = 0;
        // "extra_book" must be present, because book.bookName is read a few lines below.
        this.book = (BookCharpterPackage) intent.getSerializableExtra("extra_book");

        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // API 26 and later need a channel; it is created with low importance and no sound so
        // progress updates don't alert, and creating it again on each start with the same id makes
        // no duplicate.
        if(Build.VERSION.SDK_INT>=26){
            NotificationChannel channel = new NotificationChannel("download","下载",NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null,null);
            notificationManager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(this,"download");
        }else{
            builder = new NotificationCompat.Builder(this);
        }

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(String.format(getString(R.string.download_book),book.bookName))
                .setContentTitle(getString( R.string.download))
                .setAutoCancel(true)
                .setOngoing(true)
                .setProgress(chapterCount,0,false)
                .setWhen(System.currentTimeMillis());

        // Every notify in this service uses id 1, so each update replaces the same notification
        // instead of adding one.
        notificationManager.notify(1,builder.build());

        List<Flowable<BaseBean<BookCharpterDetail>>> list = new ArrayList<>();
        final ArrayDeque<String> ids = new ArrayDeque<>();
        // Chapters are numbered from 1; a request is built for every index, but only indices
        // without a cache file are queued, each with its id pushed to ids in the same order.
        for (int i = 0; i < chapterCount; i++) {
            Flowable<BaseBean<BookCharpterDetail>> chapterRequest =
                    ApiManager.getInstance().getChapterDetail(App.getTokenId(),book.bookId,i+1);
            if(!CacheUtil.isCacheFileExists(book.bookId,(i+1)+"")){
                list.add(chapterRequest);
                ids.add((i+1)+"");
            }
        }

        if(list.size()>0){
            // concat subscribes to each request only after the previous one completes, so results
            // arrive in list order and match the order of ids; e.g. with 5 chapters and 2 and 4
            // cached, the requests are 1, 3, 5.
            Flowable.concat(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<BookCharpterDetail>(BookCharpterDetail.class) {
                        // The first id is taken when the subscriber is built, before any data
                        // arrives; in the 1, 3, 5 example chapterId starts at "1".
                        String chapterId = ids.poll();
                        @Override
                        public void onComplete() {
                            builder.setContentText(String.format(getString(R.string.download_complete),book.bookName));
                            builder.setProgress(chapterCount,chapterCount,false);
                            notificationManager.notify(1,builder.build());
                            ToastUtil.showToast(getApplicationContext().getResources().getString(R.string.down_success));
                            // Only a request covering every chapter of the book leads to the shelf
                            // check; a partial range stops the service here.
                            if (chapterCount==book.chapterNums){
                                // 检查并添加到书架（如果未添加）
                                checkBookOnShelf();
                            }else{
                                stopSelf();
                            }
                        }

                        @Override
                        protected void onData(BookCharpterDetail bookCharpterDetail) {
                            Logger.info(TAG, "onSuccessData");
                            // downloadedCount counts only fetched chapters while the maximum is
                            // chapterCount, so with 2 of 5 chapters cached the bar reaches 3/5 and
                            // jumps to 5/5 only in onComplete.
                            downloadedCount++;
                            builder.setProgress(chapterCount,downloadedCount,false);
                            notificationManager.notify(1,builder.build());
                            // The content is saved under the current id before the next one is
                            // polled, so each chapter is stored under its own number; after the
                            // last chapter poll returns null.
                            UserManager.getInstance().saveChapter(book.bookId,chapterId,bookCharpterDetail.content);
                            chapterId = ids.poll();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.info(TAG, "onError");
                            ToastUtil.showToast(getApplicationContext().getResources().getString(R.string.down_error));
                            // One failed request ends the whole concat, so any chapters after it
                            // are not fetched during this start.
                            stopSelf();
                        }

                        @Override
                        public void onSubscribe(Subscription s) {
                            // Requests an unbounded number of items, so concat moves through the
                            // requests without further demand; the stored Subscription is what
                            // onDestroy and the next start cancel.
                            s.request(Long.MAX_VALUE);
                            subscription = s;
                        }
                    });
        }else{
            // 所有章节均已缓存
            ToastUtil.showToast(R.string.download_tips);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
