/*
 * Collects feedback text, an optional-looking but required email, and up to three images, then
 * sends them as one parameter map through the presenter. Each picked image is uploaded as soon as
 * it is chosen, and the upload callbacks find its tile in the grid by bean equality to show
 * progress or refresh it. The adapter list holds image beans plus one shared add-tile entity,
 * which the delete and pick handlers keep in the last slot while there is room, so the list never
 * grows past three items. The back key and the left title button both go through onBackPressed,
 * which asks for confirmation once anything has been entered.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.FeedbackImageAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.FeedbackImageBean;
import com.bellefen.mecool.contract.FeedbackContract;
import com.bellefen.mecool.presenter.FeedbackPresenter;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.utils.picture_selector.GlideEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity<FeedbackContract.View, FeedbackContract.Presenter> implements FeedbackContract.View {
    /**
     * Cap on images and also the grid's span count, so all images and the add tile fit on one row;
     * MAXIMUM_OF_IMAGE_COUNT - 1 (2) is the index of the last slot.
     */
    private static final int MAXIMUM_OF_IMAGE_COUNT = 3;
    /**
     * One shared instance: contains, remove and indexOf find it by identity, so the same object
     * must stay in the adapter list; null until initData has run, and initData adds it to the
     * adapter that initView creates, so initView must run first.
     */
    private MultiItemEntity mAddImgEntity = null;
    /**
     * Checked against the trimmed length in onTextChanged.
     */
    private static final int FEEDBACK_MAXIMUM_CONTENT_LIMIT = 1000; // 反馈内容最大限制
    @BindView(R.id.edit_content)
    EditText mEditContent;
    @BindView(R.id.rv_image)
    RecyclerView mRvImage;
    @BindView(R.id.edit_email)
    EditText mEditEmail;
    private FeedbackImageAdapter mFeedbackImageAdapter = null;
    private GridLayoutManager mGridLayoutManager;
    private Map<String, String> mParams;
    /**
     * Both dialogs are built lazily on first need, reused afterwards and released in onDestroy.
     */
    private AlertDialog mConfirmQuitDialog;
    private AlertDialog mEmailWrongDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.feedback));
        titleBar.setRightText(getString(R.string.send));
        titleBar.setRightTextSize(17f);
        titleBar.setRightTextColor(getResources().getColor(R.color.c_fc3e5a));
        mFeedbackImageAdapter = new FeedbackImageAdapter(new ArrayList<>());
        // 开启加载动画
        mFeedbackImageAdapter.openLoadAnimation();
        // Span count equal to the cap gives one row of three cells for the images plus the add
        // tile.
        mGridLayoutManager = new GridLayoutManager(this, MAXIMUM_OF_IMAGE_COUNT);
        mRvImage.setLayoutManager(mGridLayoutManager);
        mRvImage.setAdapter(mFeedbackImageAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down event can hide the keyboard; every event is still passed to super so
        // the touch reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(getCurrentFocus(), ev)) {
                // Focus leaves the text field and goes to the image grid before the soft keyboard
                // is hidden.
                getCurrentFocus().clearFocus();
                mRvImage.requestFocus();
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds;
     * strict comparisons count edges as outside, e.g. a field at left 20 and width 100 treats x =
     * 20 or x = 120 as outside.
     */
    private boolean isShouldHideKeyboard(View currentFocus, MotionEvent event) {
        if (currentFocus != null && (currentFocus instanceof EditText)) {
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + currentFocus.getHeight(), right = left + currentFocus.getWidth();
            return !(event.getX() > left && event.getX() < right &&
                    event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void initListener() {
        // RecyclerView 子view的点击事件
        mFeedbackImageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // A full list [img, img, img] has no add tile, so deleting slot 2 swaps the
                    // add tile into it, giving [img, img, add]; deleting slot 0 removes it, giving
                    // [img, img], and the check below appends the tile, giving [img, img, add].
                    if (mFeedbackImageAdapter.getData().size() == MAXIMUM_OF_IMAGE_COUNT && position == MAXIMUM_OF_IMAGE_COUNT - 1) {
                        mFeedbackImageAdapter.setData(MAXIMUM_OF_IMAGE_COUNT - 1, mAddImgEntity);
                    } else {
                        mFeedbackImageAdapter.remove(position);
                    }
                    // 如果没有显示添加图片的布局，则显示
                    if (mFeedbackImageAdapter.getData().size() < MAXIMUM_OF_IMAGE_COUNT && !mFeedbackImageAdapter.getData().contains(mAddImgEntity)) {
                        mFeedbackImageAdapter.addData(mAddImgEntity);
                    }
                    break;
                // Only the add tile's click view opens the picker.
                case R.id.rfl_add_image:
                    startImageSelector();
                    break;
            }
        });
    }

    @Override
    protected FeedbackPresenter getPresenter() {
        return new FeedbackPresenter(this);
    }

    @Override
    protected void initData() {
        // Add-tile entity whose item type is ITEM_ADD_IMG; the adapter relies on this type to render
        // the add layout.
        mAddImgEntity = () -> FeedbackImageAdapter.ITEM_ADD_IMG;
        mFeedbackImageAdapter.addData(mAddImgEntity);
    }

    /**
     * 跳转图片选择界面
     */
    public void startImageSelector() {
        // Single-image gallery without a camera button; the compressed result comes back through
        // onActivityResult under REQ_FEEDBACK_IMG.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 选择图片
                .isCamera(false) // 是否显示拍照按钮
                .loadImageEngine(GlideEngine.createGlideEngine()) // 加载图片
                .minSelectNum(1) // 最少选择几张
                .imageSpanCount(3) // 每行显示个数
                .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
                .previewImage(true) // 是否可预览图片
                .showCropGrid(false) // 裁剪时是否显示十字格
                .imageFormat(".PNG") // 裁剪图片时图片的格式
                .enableCrop(false) // 裁剪
                .compress(true) // 是否压缩
                .compressQuality(80) // 压缩质量
                .synOrAsy(false) // 同步还是异步压缩
                .showCropFrame(true) // 裁剪时是否显示边框
                .minimumCompressSize(100) // 压缩多大的图（kb）就压缩
                .forResult(Constant.REQ_FEEDBACK_IMG);
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are released after super.onDestroy; either may still be null if it was never
        // shown.
        CommonUtils.clearDialog(mConfirmQuitDialog);
        CommonUtils.clearDialog(mEmailWrongDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the list stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constant.REQ_FEEDBACK_IMG:
                    // Single selection mode means only the first item is read, and its compress
                    // path is used because compress is enabled.
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    FeedbackImageBean imageBean = new FeedbackImageBean(localMedias.get(0).getCompressPath());
                    List<MultiItemEntity> dataList = mFeedbackImageAdapter.getData();
                    // With [img, img, add] the new image replaces slot 2, giving [img, img, img]
                    // with no add tile; otherwise it goes in before the last item, so [img, add]
                    // (size 2) gets it at index 1, giving [img, new, add].
                    if (dataList.size() >= MAXIMUM_OF_IMAGE_COUNT && dataList.contains(mAddImgEntity)) {
                        mFeedbackImageAdapter.setData(MAXIMUM_OF_IMAGE_COUNT - 1, imageBean);
                    } else {
                        mFeedbackImageAdapter.addData(mFeedbackImageAdapter.getData().size() - 1, imageBean);
                    }
                    // 上传图片
                    presenter.uploadImage(imageBean);
                    break;
            }
        }
    }

    /**
     * 上传图片成功的回调
     */
    @Override
    public void uploadImageSuccess(FeedbackImageBean imageBean) {
        UtilsLog.debug("FeedbackActivity", "uploadImageSuccess = " + GsonUtils.toJson(imageBean));
        // Upload callbacks may arrive off the main thread, so adapter updates are posted to the UI
        // thread. An image the user has deleted meanwhile is no longer in the list and is skipped.
        runOnUiThread(() -> {
            if (mFeedbackImageAdapter.getData().contains(imageBean)) {
                // Setting the same bean at its own index refreshes that cell so it redraws from
                // the bean's updated state.
                mFeedbackImageAdapter.setData(mFeedbackImageAdapter.getData().indexOf(imageBean), imageBean);
            }
        });
    }

    /**
     * 上传图片进度的回调
     */
    @Override
    public void uploadProgress(int percent, FeedbackImageBean imageBean) {
        UtilsLog.debug("FeedbackActivity", "uploadProgress = " + percent);
        runOnUiThread(() -> {
            // An image the user has deleted meanwhile has no tile left to show the percent.
            if (!mFeedbackImageAdapter.getData().contains(imageBean)) return;
            // The cell is found by the bean's list index among the layout manager's attached
            // children, and the percent is written as text, e.g. 45 becomes "45%".
            TextView textView = ((TextView) mGridLayoutManager.getChildAt(mFeedbackImageAdapter.getData().indexOf(imageBean)).findViewById(R.id.tv_progress));
            textView.setText(String.format("%s%%", percent));
        });
    }

    /**
     * 上传图片失败的回调
     */
    @Override
    public void uploadImageFail(String msg) {
        // Only the message is shown; the image's tile stays in the list.
        MeCoolToast.showShort(msg);
    }

    @OnClick(R.id.fl_left_btn)
    public void onLeftBtnClick() {
        // Goes through onBackPressed so the unsaved-changes prompt also applies to the title
        // button.
        onBackPressed();
    }

    @OnTextChanged(R.id.edit_content)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 如果内容超过最大限制
        if (s.toString().trim().length() > FEEDBACK_MAXIMUM_CONTENT_LIMIT) {
            mEditContent.setText(s.toString().substring(0, FEEDBACK_MAXIMUM_CONTENT_LIMIT));
            mEditContent.setSelection(FEEDBACK_MAXIMUM_CONTENT_LIMIT);
            MeCoolToast.showShort(R.string.maximum);
        }
    }


    /**
     * 重写返回键事件，如果编辑了反馈内容，返回则要提示
     */
    @Override
    public void onBackPressed() {
        // "Keep editing" only dismisses the dialog; "discard" calls the activity's own
        // super.onBackPressed, so the prompt is not shown again.
        if (isEdited()) {
            if (mConfirmQuitDialog == null) {
                mConfirmQuitDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.exit)
                        .setMessage(R.string.confirm_quit_feedback_tip)
                        .setPositiveButton(R.string.keep_editing, (dialog, which) -> dialog.dismiss())
                        .setNegativeButton(R.string.discard, (dialog, which) -> {
                            dialog.dismiss();
                            super.onBackPressed();
                        }).create();
            }
            mConfirmQuitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.fl_right_btn)
    public void send() {
        // isEmpty rejects only zero-length text, so content made only of spaces passes.
        String content = mEditContent.getText().toString();
        // 内容不能为空
        if (TextUtils.isEmpty(content)) {
            MeCoolToast.showShort(R.string.must_have_least);
            return;
        }
        String email = mEditEmail.getText().toString();
        // 邮箱不正确
        if (!RegexUtils.isEmail(email)) {
            if (mEmailWrongDialog == null) {
                mEmailWrongDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.tip_of_valid_email)
                        .setPositiveButton(R.string.ok, (dialog, which) -> mEmailWrongDialog.dismiss()).create();
            }
            mEmailWrongDialog.show();
            return;
        }
        // Map is reused across sends; "imageurls" is put when images exist and removed otherwise,
        // so no key is left over from an earlier send.
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        mParams.put("msg", content);
        mParams.put("email", email);
        // Works on a copy so removing the add tile leaves the adapter's list untouched.
        List<MultiItemEntity> entities = new ArrayList<>(mFeedbackImageAdapter.getData());
        entities.remove(mAddImgEntity);
        if (CollectionUtils.isNotEmpty(entities)) {
            mParams.put("imageurls", feedbackImageList2String(entities));
        } else {
            mParams.remove("imageurls");
        }
        presenter.addFeedback(mParams);
        // Loading is shown after the request starts and is hidden in both addFeedbackSuccess and
        // addFeedbackFail.
        showLoading();
    }


    @Override
    public void addFeedbackSuccess() {
        hideLoading();
        // Shows the success message and then closes this activity.
        MeCoolToast.showShortThenKillActivity(R.string.feedback_success, this);
    }

    @Override
    public void addFeedbackFail(String msg) {
        hideLoading();
        MeCoolToast.showShort(msg);
    }

    // 把上传成功的图片列表转换成用','号分割的字符串
    public String feedbackImageList2String(List<MultiItemEntity> entities) {
        StringBuilder sb = new StringBuilder();
        for (MultiItemEntity entity : entities) {
            sb.append(((FeedbackImageBean) entity).getImgUrl()).append(",");
        }
        return sb.substring(0, sb.lastIndexOf(","));
    }

    public boolean isEdited() {
        String content = mEditContent.getText().toString();
        String email = mEditEmail.getText().toString();
        // Counts items beyond one: the add tile takes one slot while there is room, so one image
        // gives size 2 and true, and a full list of three with no tile gives 3 and true.
        boolean addedImage = mFeedbackImageAdapter.getData().size() - 1 > 0;
        return !TextUtils.isEmpty(content) || !TextUtils.isEmpty(email) || addedImage;
    }

    // 把已添加的图片列表转换成LocalMedia的列表
    public List<LocalMedia> feedbackImageList2LocalMedia() {
        List<LocalMedia> localMediaList = new ArrayList<>();
        List<MultiItemEntity> feedbackImageLists = mFeedbackImageAdapter.getData();
        for (MultiItemEntity entity : feedbackImageLists) {
            if (entity instanceof FeedbackImageBean) {
                localMediaList.add(LocalMedia.parseHttpLocalMedia(((FeedbackImageBean) entity).getImgUrl(), PictureMimeType.MIME_TYPE_IMAGE));
            }
        }
        return localMediaList;
    }
}
