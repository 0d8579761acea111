/*
 * Shows a picture built from a drawing passed in by the caller, and lets the user save it or send
 * it on. initData decodes the intent's bitmap bytes and asks the presenter to compose either a
 * share image or a shuffle image; the presenter hands the result back through setBitmap and reads
 * it later through getShareBitmap. Each action button logs an analytics event tagged by the screen
 * mode, requests storage-write permission, then calls saveBitmap with its own mode number; the
 * presenter answers through saveEnd or one of the share callbacks. Tapping the tip text copies a
 * prepared message to the clipboard.
 */
package com.bralazo.draw.guess.by.word.ui;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralazo.draw.guess.by.word.R;
import com.bralazo.draw.guess.by.word.base.BaseMvpActivity;
import com.bralazo.draw.guess.by.word.contract.ShareContract;
import com.bralazo.draw.guess.by.word.presenter.SharePresenter;
import com.bralazo.draw.guess.by.word.util.ToastUtils;
import com.bralazo.draw.guess.by.word.util.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareActivity extends BaseMvpActivity<ShareContract.Presenter> implements ShareContract.View {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_facebook)
    TextView tvFacebook;
    @BindView(R.id.tv_ins)
    TextView tvIns;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.title)
    TextView tvTitle;

    /**
     * Composed picture set by the presenter through setBitmap; it stays null until the presenter
     * delivers it.
     */
    private Bitmap mShareBitmap;

    /**
     * Target folder on external storage; it ends with a separator so fileName can be appended
     * directly.
     */
    private String dirPath;
    /**
     * Chosen once per screen as "screen_" plus the current epoch milliseconds, so every save or
     * share from this screen reuses the same name.
     */
    private String fileName;

    /**
     * Screen mode from the "code" extra: 0 builds the share image and 1 the shuffle image; any
     * other value builds nothing and logs no analytics events.
     */
    private int code;

    @Override
    protected ShareContract.Presenter initInject() {
        return new SharePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initData() {
        super.initData();
        dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "happy_guess/";
        fileName = "screen_" + System.currentTimeMillis() + ".png";

        String answer = getIntent().getStringExtra("answer");
        code = getIntent().getIntExtra("code", 0);
        byte[] bytes = getIntent().getByteArrayExtra("bitmap_bytes");
        // decodeByteArray returns null when the bytes are not a decodable image, and that null is
        // what reaches the presenter.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (code == 0) {
            // Only the answer's length goes to the presenter, along with the captured drawing and
            // two bitmaps loaded from assets; the answer text itself is not forwarded.
            mPresenter.convertShareBitmap(bitmap, Utils.getAssetsBitmap(this, "share/share_bitmap.png"), answer.length(), Utils.getAssetsBitmap(this, "share/share_bt.png"));
        } else if (code == 1) {
            mPresenter.convertShuffleBitmap(bitmap, Utils.getAssetsBitmap(this, "share/help_bitmap.png"));
        }

        // Hides the buttons for apps that are not installed, so their share paths cannot be
        // started.
        if (!Utils.isAppInstalled(this, "com.facebook.katana")) {
            tvFacebook.setVisibility(View.GONE);
        }

        if (!Utils.isAppInstalled(this, "com.instagram.android")) {
            tvIns.setVisibility(View.GONE);
        }

        SpannableString ss = new SpannableString(getString(R.string.share_tip));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4F80F6"));
        // Colours the tip from its first '#' to the end, so for "Tag us #game" only "#game" turns
        // blue. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
        ss.setSpan(colorSpan, getString(R.string.share_tip).indexOf("#"), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(ss);
    }

    @Override
    public Bitmap getShareBitmap() {
        return mShareBitmap;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mShareBitmap = bitmap;

        ivImage.setImageBitmap(mShareBitmap);
    }

    @OnClick(R.id.tv_download)
    public void save() {
        if (code == 0) {
            MobclickAgent.onEvent(this, "share_save_share");
        } else if (code == 1) {
            MobclickAgent.onEvent(this, "share_save_shuffle");
        }

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.saveBitmap(dirPath, fileName, 0);
                        } else {
                            ToastUtils.showMsg("don't have permission!");
                        }
                    }
                });
    }

    @OnClick(R.id.tv_facebook)
    public void saveShareFacebook() {
        if (code == 0) {
            MobclickAgent.onEvent(this, "share_facebook_share");
        } else if (code == 1) {
            MobclickAgent.onEvent(this, "share_facebook_shuffle");
        }

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.saveBitmap(dirPath, fileName, 1);
                        } else {
                            ToastUtils.showMsg("don't have permission!");
                        }
                    }
                });
    }

    @OnClick(R.id.tv_ins)
    public void saveShareIns() {
        if (code == 0) {
            MobclickAgent.onEvent(this, "share_ins_share");
        } else if (code == 1) {
            MobclickAgent.onEvent(this, "share_ins_shuffle");
        }

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.saveBitmap(dirPath, fileName, 2);
                        } else {
                            ToastUtils.showMsg("don't have permission!");
                        }
                    }
                });
    }

    @OnClick(R.id.tv_more)
    public void shareMore() {
        if (code == 0) {
            MobclickAgent.onEvent(this, "share_more_share");
        } else if (code == 1) {
            MobclickAgent.onEvent(this, "share_more_shuffle");
        }

        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.saveBitmap(dirPath, fileName, 3);
                        } else {
                            ToastUtils.showMsg("don't have permission!");
                        }
                    }
                });
    }

    @Override
    public void shareBitmap(String path) {
        super.shareBitmap(path);
    }

    @Override
    public void shareFacebook(String path) {
        super.shareBitmapFacebook(path);
    }

    @Override
    public void shareIns(String path) {
        super.shareBitmapIns(path);
    }

    @Override
    public void saveEnd(String path) {
        showDoneDialog();

        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    path, fileName, null);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tv_tip)
    public void copy() {
        if (code == 0) {
            MobclickAgent.onEvent(this, "share_copy_share");
        } else if (code == 1) {
            MobclickAgent.onEvent(this, "share_copy_shuffle");
        }

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(getString(R.string.share_copy_text));

        ToastUtils.showMsg(getString(R.string.share_copy_tip));
    }

    @OnClick(R.id.bt_return)
    public void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
