/*
 * Shows the signed-in user's profile (nickname, member id, avatar) and lets the user sign out,
 * open profile editing or replace the avatar. Sign-out goes through a confirmation dialog to the
 * presenter, and showUser then resets the stored login and returns to LoginActivity. A new avatar
 * comes from camera or gallery through a TakePhoto helper whose calls pass permission checks in
 * invoke; the file is shrunk when over 1 MB and sent by uploadAvatar. Profile changes travel as
 * UpdateSuccessEvent on RxBus, which this screen also listens for to redraw itself.
 */
package com.tordetor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.tordetor.App;
import com.tordetor.R;
import com.tordetor.base.BaseActivity2;
import com.tordetor.bean.BookStatus;
import com.tordetor.bean.User;
import com.tordetor.bean.event.LoginSuccess;
import com.tordetor.bean.event.LogoutSuccess;
import com.tordetor.bean.event.UpdateSuccessEvent;
import com.tordetor.dialog.SelectPhotoDialog;
import com.tordetor.presenter.UserPresenter;
import com.tordetor.presenter.contract.OrderContract;
import com.tordetor.model.UserManager;
import com.tordetor.rxbus.RxBus;
import com.tordetor.utils.ConfirmDialog;
import com.tordetor.utils.PrefsManager;
import com.tordetor.utils.ToastUtil;

import java.io.File;

import me.shaohui.advancedluban.Luban;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the presenter's view, the photo helper's result listener and its permission gate; the
 * mail-code, password-reset and photo cancel or fail callbacks do nothing here.
 */
public class InfoActivity extends BaseActivity2<OrderContract.OrderPresenter> implements OrderContract.OrderView, TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.head_icon)
    ImageView showImg;
    @BindView(R.id.username)
    TextView userName;
    @BindView(R.id.change)
    TextView change;
    @BindView(R.id.show_id)
    TextView showId;
    @BindView(R.id.user_rl)
    View userRl;
    @BindView(R.id.head_rl)
    View headRl;
    SelectPhotoDialog photoDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initView() {
        setToolbarTitleRes(R.string.info);

        // App.getCurrentUser() is dereferenced directly, so it must be non-null when initView
        // runs.
        userName.setText(App.getCurrentUser().nickName);
        showId.setText(App.getCurrentUser().memberUuid);
        photoDialog = new SelectPhotoDialog(this);
        // An avatar URL that is empty or the literal text "null" counts as no avatar and shows the
        // default icon; otherwise Glide loads it, showing a placeholder meanwhile.
        if (!TextUtils.isEmpty(App.getCurrentUser().headImg) && !"null".equals(App.getCurrentUser().headImg)){
            Glide.with(this).load(App.getCurrentUser().headImg).placeholder(R.mipmap.covering).into(showImg);
        }else {
            showImg.setImageResource(R.mipmap.user_icon);
        }
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "sp_login" preference, false when unset, chooses between a sign-out
                // confirmation and opening the login screen.
                boolean isLogin = PrefsManager.getInstance().getBoolean("sp_login", false);
                if (isLogin){

                    ConfirmDialog confirmDialog = new ConfirmDialog(InfoActivity.this, InfoActivity.this.getResources().getString(R.string.logout_tips), "",
                            InfoActivity.this.getResources().getString(R.string.ok), InfoActivity.this.getResources().getString(R.string.cancel),
                            new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onChoice(boolean isOK) {
                            if (isOK) {

                                // On confirmation the stored user's sex is passed to loginAsGuest;
                                // UserManager must still hold a user or this dereference fails.
                                User user = UserManager.getInstance().getUser();
                                presenter.loginAsGuest(user.sex);

                            }
                        }
                    });
                    confirmDialog.show();
                }else {
                    startActivity(new Intent(InfoActivity.this, LoginActivity.class));
                }
            }
        });

        userRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InfoActivity.this, UpdateInfoActivity.class));
            }
        });
        headRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoDialog.show();
            }
        });
       // Both handlers touch views or finish the activity, so events are delivered on the main
       // thread: an update redraws the header, a login closes this screen.
       addDisposable(RxBus.getInstance().toObservable(UpdateSuccessEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::refreshUserInfo));
       addDisposable(RxBus.getInstance().toObservable(LoginSuccess.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onLoginSuccess));
    }

    private void onLoginSuccess(LoginSuccess loginSuccess) {
        finish();
    }

    private void refreshUserInfo(UpdateSuccessEvent updateSuccessEvent) {
        userName.setText(App.getCurrentUser().nickName);
        if (!TextUtils.isEmpty(App.getCurrentUser().headImg) && !"null".equals(App.getCurrentUser().headImg)){
            Glide.with(this).load(App.getCurrentUser().headImg).placeholder(R.mipmap.covering).into(showImg);
        }else {
            showImg.setImageResource(R.mipmap.user_icon);
        }
    }

    protected OrderContract.OrderPresenter createPresenter() {
        return new UserPresenter();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void showProfileSaved() {
        // This activity's own subscription also receives the event, so a successful upload makes
        // refreshUserInfo reload the avatar.
        ToastUtil.showToast(R.string.update_success);
        RxBus.getInstance().post(new UpdateSuccessEvent());
    }

    @Override
    public void showMailCodeResult(BookStatus bookStatus) {

    }

    @Override
    public void showPasswordReset(BookStatus bookStatus) {

    }

    @Override
    public void showUser(User user) {
        // Order matters: clear the login flag and stored user, install the returned user as
        // current, notify other screens with LogoutSuccess, then replace this screen with
        // LoginActivity.
        PrefsManager.getInstance().putBoolean("sp_login", false);
        UserManager.getInstance().clearUser();
        App.setUser(user);
        RxBus.getInstance().post(new LogoutSuccess());
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void takePhoto(){
        // Without camera permission this only requests it, with request code 0, and returns; the
        // capture must be started again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            try {
                // The target is temp/<current epoch milliseconds>.jpg under external storage, so
                // each shot gets a new name; the folder is created on first use.
                File tempFile = new File(Environment.getExternalStorageDirectory(),
                        "/temp/" + System.currentTimeMillis() + ".jpg");
                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                getPhotoHelper().onPickFromCapture(Uri.fromFile(tempFile));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    public void pickPhoto(){
        getPhotoHelper().onPickFromGallery();
    }

    private TakePhoto photoHelper;
    /**
     * Built lazily, first from onCreate; the proxy sends each TakePhoto call through invoke on
     * this activity before the real TakePhotoImpl runs, and results come back to this activity.
     */
    public TakePhoto getPhotoHelper() {
        if (photoHelper==null){
            photoHelper = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return photoHelper;
    }

    @Override
    public void takeFail(TResult imageInfo, final String msg) {

    }

    @Override
    public void takeSuccess(TResult imageInfo) {
        String filePath = imageInfo.getImage().getOriginalPath();
        File file = new File(filePath);
        if (file.exists()) {
            // images above 1 MB are compressed before upload
            if (file.length() > 1024 * 1024){
                // For example, a 2,000,000-byte photo exceeds 1,048,576 bytes and is compressed
                // under a 1,048,576-byte cap, while a 500,000-byte photo goes straight to
                // uploadAvatar.
                Luban compressor = Luban.compress(this, file);
                compressor.setMaxHeight(20);
                compressor.setMaxWidth(20);
                compressor.setMaxSize(1024 * 1024);
                // The first subscribeOn puts compression on the io scheduler; the later one only
                // decides where doOnSubscribe runs, so showLoading happens on the main thread, as
                // does the upload call.
                compressor
                        .asObservable()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showLoading();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                uploadAvatar(file.getPath());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // An image that cannot be compressed is not uploaded.
                                hideLoading();
                            }
                        });
            }else {
                uploadAvatar(filePath);
            }
        }
    }

    private InvokeParam pendingPermission;
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam permission) {
        // A WAIT answer means a system permission request is in flight, so the invocation is kept
        // until onRequestPermissionsResult resumes it.
        PermissionManager.TPermissionType permissionResult = PermissionManager.checkPermission(TContextWrap.of(this), permission.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionResult)) {
            pendingPermission = permission;
        }
        return permissionResult;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // restore the photo helper's state before the activity is built
        getPhotoHelper().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState ) {
        getPhotoHelper().onSaveInstanceState(outState);
        super.onSaveInstanceState( outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The photo helper sees each result before the base class; an Exception from either
            // call is caught and discarded.
            getPhotoHelper().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's answer is turned into a permission type and applied to the invocation saved
        // by invoke, which sets pendingPermission only on WAIT.
        PermissionManager.TPermissionType results = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // hand the permission result back to the photo helper for the pending call
        PermissionManager.handlePermissionsResult(this, results, pendingPermission, this);
    }

    private void uploadAvatar(String path){
        presenter.uploadAvatar(App.getTokenId(), new File(path));
    }
}
