/*
 * Loads the signed-in user's profile through the presenter, shows it, lets the user change each
 * field, and submits the result. Once getSelfProfileSuccess runs, mUserBean is the shared working
 * copy. Every edit writes into it: the nickname and email come from an inline overlay edit box,
 * gender, birthday and location come back from child screens through onActivityResult, and the
 * avatar and cover are picked, uploaded, and stored as returned URLs. The title bar's save action
 * validates the bean, flattens it into a parameter map and hands it to the presenter. isEdit
 * records unsaved changes so that the back button can ask before leaving.
 */
package com.bellefen.mecool.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.Strings;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.CircleImageView;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.contract.user.SelfProfileContract;
import com.bellefen.mecool.presenter.user.SelfProfilePresenter;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.ui.activity.BirthdayActivity;
import com.bellefen.mecool.ui.activity.GenderActivity;
import com.bellefen.mecool.ui.activity.SelectLocationActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.utils.picture_selector.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewEditUserInfoActivity extends BaseActivity<SelfProfileContract.View, SelfProfileContract.Presenter> implements SelfProfileContract.View {

    /**
     * These codes go into mCurrentEditType so the shared overlay save button knows what it is
     * editing; any value other than NAME_EDIT_TYPE is handled as an email edit.
     */
    private static final int NAME_EDIT_TYPE = 25;//修改用户名
    private static final int EMAIL_EDIT_TYPE = 26;//修改邮箱

    public static final String TAG = NewEditUserInfoActivity.class.getSimpleName();
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.fl_avatar)
    FrameLayout flAvatar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_save)
    TextView tvSaveEditContent;
    @BindView(R.id.fl_edit_root)
    FrameLayout flEditRoot;
    @BindView(R.id.rl_birth)
    RelativeLayout rlBirth;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.rl_email)
    RelativeLayout mRlEmail;
    @BindView(R.id.tv_user_email)
    TextView mTvUserEmail;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.tv_birth)
    TextView tvBirth;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_edit_name)
    LinearLayout llEditName;
    /**
     * Holds the latest picker result; the upload success callbacks read its first entry's
     * compressed path to show the local file, so it must still hold that pick when the callback
     * runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set once a field differs from the loaded value or an image finishes uploading; nothing here
     * clears it, and onBackPressed uses it to decide whether to confirm.
     */
    boolean isEdit;
    /**
     * Null until the profile fetch succeeds; edits mutate it in place and commitUserInfo
     * serializes it.
     */
    UserBean mUserBean;
    private AlertDialog mEmailWrongDialog;
    /**
     * Stays 0 until showEditLayout first runs; with 0 the overlay save takes the email branch.
     */
    int mCurrentEditType;

    /**
     * Started for a result so the caller can refresh when saveProfileSuccess sets RESULT_OK.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewEditUserInfoActivity.class);
        activity.startActivityForResult(intent, Constant.REQ_MODIFIED_USER_INFO_NEEDS_TO_BE_REFRESHED);
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initView() {

        titleBar.setTitle(getString(R.string.edit_profile));
        titleBar.setRightText(getString(R.string.save));
        // Only this title bar action sends the profile to the server; the overlay's tv_save only
        // copies text into mUserBean.
        titleBar.setRightTextOnClick(v -> commitUserInfo());


        //重设个人头像空白
        civAvatar.setPadding(0,0,0,0);
        civAvatar.setBorderColor(getResources().getColor(R.color.white));
        civAvatar.setBorderWidth(ConvertUtils.dp2px(1));
    }

    @Override
    protected SelfProfileContract.Presenter getPresenter() {
        return new SelfProfilePresenter(this);
    }

    @Override
    protected void initData() {
        // The fetch is asynchronous, so click handlers refuse to act until getSelfProfileSuccess
        // fills mUserBean.
        presenter.getSelfProfile();
    }

    @Override
    public void getSelfProfileSuccess(UserBean userBean) {
        mUserBean = userBean;

        // "default.cover" and "default.head" mark images that were never set; bundled drawables
        // are shown instead, and commitUserInfo leaves these values out of the request.
        if ("default.cover".equals(mUserBean.getCoverimage())){
            ImageLoaderHelper.loadImage((Activity)mContext,R.drawable.cover_default,ivCover);
        }else {
            ImageLoaderHelper.loadImage((Activity)mContext, mUserBean.getCoverimage(), ivCover);
        }

        if ("default.head".equals(mUserBean.getHeadimage())){
            civAvatar.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim((Activity)mContext, mUserBean.getHeadimage(), civAvatar);
        }

        tvUserName.setText(mUserBean.getNickname());
        setGender(mUserBean.getGender());
        setBirthdayText(mUserBean.getBirthday());
        tvLocation.setText(mUserBean.getLocation());
        // A blank email leaves the label with whatever text the layout gave it.
        if (!Strings.isEmptyOrWhitespace(mUserBean.getEmail())) {
            mTvUserEmail.setText(mUserBean.getEmail());
        }
    }

    private void setBirthdayText(String birthday) {
        // When parsing yields null the label shows N/A; otherwise the date is reformatted with
        // US_DATE_FORMAT.
        Date bd = CommonUtils.tryParseServerDate(birthday);
        if (bd == null) {
            tvBirth.setText("N/A");
        } else {
            tvBirth.setText(CommonUtils.US_DATE_FORMAT.format(bd));
        }
    }

    private void setGender(int gender) {
        String[] genderList = getResources().getStringArray(R.array.gender);
        // The gender code is used directly as an index into the string array, so it must lie
        // within the array's bounds or this throws.
        String gen = genderList[gender];
        tvGender.setText(gen);
    }

    @Override
    public void getSelfProfileFail(String msg) {
        MeCoolToast.showShort(msg);
    }


    @OnClick({R.id.fl_avatar, R.id.ll_add_cover, R.id.rl_username, R.id.rl_gender, R.id.rl_birth,
            R.id.rl_location, R.id.tv_save, R.id.fl_edit_root, R.id.rl_email})
    public void onViewClicked(View view) {
        // Every branch below reads or writes mUserBean, so clicks before the profile loads only
        // show a toast.
        if (mUserBean == null){
            MeCoolToast.showShort(R.string.wrong);
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.fl_avatar:
            case R.id.iv_choose_avatar:
                startAvatarSelector();
                break;
            case R.id.fl_edit_root:
                // Tapping the overlay background dismisses it without saving; the typed text is
                // not cleared here, but showEditLayout clears it on the next open.
                KeyboardUtils.hideSoftInput(this);
                flEditRoot.setVisibility(View.GONE);
                break;
            case R.id.ll_add_cover:
                startCoverSelector();
                break;
            case R.id.rl_gender:
                // The child screen receives the current value and its type to preselect them; its
                // answer returns to onActivityResult under the same request code.
                intent = new Intent(this, GenderActivity.class);
                intent.putExtra("gender", mUserBean.getGender());
                intent.putExtra("genderType", mUserBean.getGendertype());
                startActivityForResult(intent, Constant.REQ_GENDER);
                break;
            case R.id.rl_birth:
                intent = new Intent(this, BirthdayActivity.class);
                intent.putExtra("birthdayStr", mUserBean.getBirthday());
                intent.putExtra("birthdayType", mUserBean.getBirthdaytype());
                startActivityForResult(intent, Constant.REQ_BIRTHDAY);
                break;

            //修改用户名
            case R.id.rl_username:
                showEditLayout(NAME_EDIT_TYPE, InputType.TYPE_CLASS_TEXT, tvUserName);
                break;
            case R.id.rl_email:
                showEditLayout(EMAIL_EDIT_TYPE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, mTvUserEmail);
                break;

            case R.id.rl_location:
                intent = new Intent(this, SelectLocationActivity.class);
                intent.putExtra("location", mUserBean.getLocation());
                startActivityForResult(intent, Constant.REQ_SELECT_LOCATION);
                break;


            //保存编辑的内容，目前使用在用户名与邮箱修改
            case R.id.tv_save:
                // A blank nickname keeps the overlay open. Email text goes through isValidEmail,
                // which shows its own dialog when the text is invalid but accepts blank text. Both
                // change only mUserBean and the label; nothing is sent until commitUserInfo.
                String content = editContent.getText().toString();
                if (mCurrentEditType == NAME_EDIT_TYPE) {
                    if (Strings.isEmptyOrWhitespace(content)) {
                        break;
                    }
                    tvUserName.setText(editContent.getText().toString());
                    // checkIsEdit must run before the setter so it compares against the old value;
                    // swapped, the two would always match and isEdit would never be set.
                    checkIsEdit(mUserBean.getNickname(), content);
                    mUserBean.setNickname(content);
                    hideEditLayout();
                } else {
                    if (isValidEmail(content)) {
                        mTvUserEmail.setText(editContent.getText().toString());
                        checkIsEdit(mUserBean.getEmail(), content);
                        mUserBean.setEmail(content);
                        hideEditLayout();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void hideEditLayout() {
        flEditRoot.setVisibility(View.GONE);
        editContent.setText("");
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Stores the mode first so that tv_save takes the matching branch. The current value appears
     * only as a hint, not as prefilled text, so the user types the full new value.
     */
    private void showEditLayout(int editType, int inputType, TextView tv1) {
        mCurrentEditType = editType;
        editContent.setInputType(inputType);
        editContent.setText("");
        if (!TextUtils.isEmpty(tv1.getText())) {
            editContent.setHint(tv1.getText());
        }
        editContent.requestFocus();
        flEditRoot.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(this);
    }


    /**
     * 启动头像选择
     */
    public void startAvatarSelector() {

        // Avatar picker with single selection, a crop fixed at 1:1, and compression; the result
        // arrives in onActivityResult under REQ_AVATAR_SELECTOR.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(false)
                .freeStyleCropEnabled(false)
                .withAspectRatio(1,1)
                .rotateEnabled(false)
                .showCropGrid(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(Constant.REQ_AVATAR_SELECTOR);
    }

    /**
     * 启动封面选择
     */
    public void startCoverSelector(){
        // Same picker flow as the avatar, but the crop is fixed at 5:2 and the result returns
        // under REQ_COVER_SELECTOR.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .previewImage(true)
                .showCropGrid(false)
                .enableCrop(true)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(false)
                .withAspectRatio(5,2)
                .showCropFrame(true)
                .rotateEnabled(false)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(Constant.REQ_COVER_SELECTOR);
    }


    /**
     * 提交信息
     */
    private void commitUserInfo() {

        // validateInfo has already shown a toast or dialog explaining the failure, so this returns
        // silently.
        if (!validateInfo()) {
            return;
        }

        showLoading();


        HashMap<String, String> params = new HashMap<>();
        // The session token comes from shared preferences under "userToken"; placeholder image
        // markers are skipped below so they are never sent as URLs.
        params.put("usertoken", SPUtils.getInstance().getString("userToken"));

        if (!"default.head".equals(mUserBean.getHeadimage())) {
            params.put("userheadimage", mUserBean.getHeadimage());
        }
        if(!"default.cover".equals(mUserBean.getCoverimage())){
            params.put("usercoverimage",mUserBean.getCoverimage());
        }
        params.put("usernickname", mUserBean.getNickname());
        params.put("usergender", String.valueOf(mUserBean.getGender()));
        params.put("usergendertype", mUserBean.getGendertype());
        params.put("userbirthday", mUserBean.getBirthday());
        params.put("userbirthdaytype", mUserBean.getBirthdaytype());
        params.put("userlocation", mUserBean.getLocation());
        // The email is trimmed, and a null email is sent as an empty string.
        params.put("useremail", trim(mUserBean.getEmail()));

        // Logs a copy of the request with the token removed, so the debug output never contains
        // it.
        HashMap<String, String> logParams = new HashMap<>(params);
        logParams.remove("usertoken");
        UtilsLog.debug("要提交的： " + GsonUtils.toJson(logParams));

        // The loading indicator shown above is hidden by saveProfileSuccess or saveProfileFail.
        presenter.saveSelfProfile(params);
    }

    /**
     * Checks run in order and stop at the first failure, so only one message appears. The nickname
     * must be real, a gender code of 2 is rejected, the birthday must parse, the location must not
     * be missing, the email must be valid or blank, and the avatar must not be the placeholder.
     * The cover is not checked.
     */
    private boolean validateInfo() {
        if (mUserBean == null) {
            MeCoolToast.showShort(R.string.wrong);
            return false;
        }
        if (!isValidNickname(mUserBean.getNickname())) {
            MeCoolToast.showShort(R.string.profile_incomplete_nickname);
            return false;
        }
        if (mUserBean.getGender() == 2) {
            MeCoolToast.showShort(R.string.profile_incomplete);
            return false;
        }
        if (!isValidBirthday(mUserBean.getBirthday())) {
            MeCoolToast.showShort(R.string.profile_incomplete);
            return false;
        }

        if (isNA(mUserBean.getLocation())) {
            MeCoolToast.showShort(R.string.profile_incomplete);
            return false;
        }
        // No toast is shown here because isValidEmail has already shown its dialog.
        if (!isValidEmail(mUserBean.getEmail())) {
            return false;
        }

        if ("default.head".equals(mUserBean.getHeadimage())) {
            MeCoolToast.showShort(R.string.profile_incomplete_headimage);
            return false;
        }

        return true;
    }

    /**
     * Blank input counts as valid, so the email is optional. The error dialog is built lazily once
     * and reused on later failures.
     */
    private boolean isValidEmail(String email) {
        if (Strings.isEmptyOrWhitespace(email)) {
            return true;
        }
        if (!RegexUtils.isEmail(email)) {
            if (mEmailWrongDialog == null) {
                mEmailWrongDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.tip_of_valid_email)
                        .setPositiveButton(R.string.ok, (d, w) -> mEmailWrongDialog.dismiss())
                        .create();
            }
            mEmailWrongDialog.show();
            return false;
        }
        return true;
    }

    private boolean isValidNickname(String nickname) {
        if (isNA(nickname)) {
            return false;
        }
        // A nickname equal to "User " plus the stored userId, for example "User 42" for id 42,
        // counts as unset.
        return !nickname.equals("User " + SPUtils.getInstance().getInt("userId"));
    }

    private boolean isValidBirthday(String birth) {
        return CommonUtils.tryParseServerDate(birth) != null;
    }

    private boolean isNA(String s) {
        // Blank text, exactly "N/A", or "unknown" in any case counts as missing; for example
        // "Unknown" is missing but "n/a" is not.
        return Strings.isEmptyOrWhitespace(s) || "N/A".equals(s) || "unknown".equalsIgnoreCase(s);
    }

    @Override
    public void saveProfileSuccess(String msg) {
        setResult(RESULT_OK);
        // The profile counts as complete only once the server has saved it.
        SPUtils.getInstance().put("isProfileComplete", 1);
        hideLoading();
        MeCoolToast.showShortThenKillActivity(msg, this);
    }

    @Override
    public void saveProfileFail(String msg) {
        hideLoading();
        MeCoolToast.showShort(msg);
    }

    private boolean isUserBeanNull() {
        if (mUserBean == null) {
            MeCoolToast.showShort(R.string.wrong);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case Constant.REQ_AVATAR_SELECTOR:
                showLoading();
                // The first item's compressed path is used both to derive the storage key and as
                // the file to upload; selectList keeps it so the success callback can display the
                // local file.
                selectList = PictureSelector.obtainMultipleResult(data);
                presenter.uploadImage(SelfProfilePresenter.CODE_AVATAR, CommonUtils.generateHeadKey(selectList.get(0).getCompressPath()), selectList.get(0).getCompressPath());

                break;
            case Constant.REQ_COVER_SELECTOR:
                showLoading();
                selectList = PictureSelector.obtainMultipleResult(data);
                presenter.uploadImage(SelfProfilePresenter.CODE_COVER, CommonUtils.generateCoverKey(selectList.get(0).getCompressPath()), selectList.get(0).getCompressPath());
                break;
            case Constant.REQ_GENDER:
                if (isUserBeanNull()) return;
                // If the extra is absent, the gender falls back to 0.
                int gender = data.getIntExtra("gender", 0);
                String genderType = data.getStringExtra("genderType");
                setGender(gender);
                // Old values are compared before the setters run, for the same reason as in the
                // overlay save.
                checkIsEdit(mUserBean.getGender(),gender);
                checkIsEdit(mUserBean.getGendertype(),genderType);
                mUserBean.setGender(gender);
                mUserBean.setGendertype(genderType);
                break;
            case Constant.REQ_BIRTHDAY:
                if (isUserBeanNull()) return;
                String birthdayStr = data.getStringExtra("birthdayStr");
                String birthdayType = data.getStringExtra("birthdayType");
                checkIsEdit(mUserBean.getBirthday(),birthdayStr);
                checkIsEdit(mUserBean.getBirthdaytype(),birthdayType);
                mUserBean.setBirthday(birthdayStr);
                mUserBean.setBirthdaytype(birthdayType);
                setBirthdayText(birthdayStr);
                break;
            case Constant.REQ_SELECT_LOCATION:
                if (isUserBeanNull()) return;
                String location = data.getStringExtra("location");
                checkIsEdit(mUserBean.getLocation(),location);
                tvLocation.setText(location);
                mUserBean.setLocation(location);
                break;

        }
    }

    @Override
    public void uploadCoverSuccess(String url) {
        // Wrapped so that the view and bean updates run on the main thread, whichever thread the
        // presenter calls back on.
        runOnUiThread(() -> {
            // A finished upload counts as an edit without any comparison with the old image.
            isEdit = true;
            hideLoading();
            mUserBean.setCoverimage(url);
            Glide.with(this).load(new File(selectList.get(0).getCompressPath())).into(ivCover);//提前加载好封面
        });
    }

    @Override
    public void uploadAvatarSuccess(String url) {
        runOnUiThread(() -> {
            isEdit = true;
            hideLoading();
            mUserBean.setHeadimage(url);
            // Shows the local compressed file rather than loading the returned URL.
            Glide.with(this).load(new File(selectList.get(0).getCompressPath())).into(civAvatar);
        });
    }

    @Override
    public void uploadFail(String msg) {
        hideLoading();
        MeCoolToast.showShort(msg);
    }


    @Override
    public void onBackPressed() {

        // With unsaved changes, Discard closes the dialog and performs the normal back action;
        // Keep editing only closes the dialog.
        if (isEdit) {
            new AlertDialog.Builder(this).setTitle(R.string.save)
                    .setMessage(R.string.want_to_exit_edit_user_info)
                    .setNegativeButton(R.string.discard, (dialog, which) -> {
                        dialog.dismiss();
                        super.onBackPressed();
                    })
                    .setPositiveButton(R.string.keep_editing, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断是否有修改源数据
     *
     * @param srcData  源数据
     * @param newValue OnActivityResult中返回的数据
     */
    public void checkIsEdit(Object srcData, Object newValue) {
        // If either value is empty by ObjectUtils.isEmpty, no change is recorded. For example,
        // picking a first birthday when the loaded one is an empty string leaves isEdit unchanged.
        if (ObjectUtils.isEmpty(srcData)) {
            return;
        }
        if (ObjectUtils.isEmpty(newValue)){
            return;
        }
        // Only String and Integer sources are compared, and other types never set the flag. A null
        // newValue never reaches this point because the emptiness check above returns first.
        if (srcData instanceof String && !srcData.equals(newValue)) {
            isEdit = true;
        }
        if (srcData instanceof Integer) {
            // Boxed Integers are compared by identity here; autoboxing caches values from -128 to
            // 127, so small gender codes compare as their values.
            if (srcData != newValue) {
                isEdit = true;
            }
        }
    }

    /**
     * Null-safe trim used for the outgoing email.
     */
    private static String trim(String email) {
        return email == null ? "" : email.trim();
    }
}
