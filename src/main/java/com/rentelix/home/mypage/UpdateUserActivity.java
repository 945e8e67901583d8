/*
 * Lets the user edit their profile: avatar, nickname, sex and birthday, with entry points for
 * phone binding, password change and address. Starting values come from launch extras and the
 * "51jhome_login" preferences. Edits are posted through a Volley queue and, on success, written
 * back to those preferences. A new avatar comes from the camera or gallery, passes through the
 * system crop activity, and is uploaded as a base64 JPEG data URI. Request codes in
 * onActivityResult and package-private callbacks in helper listener classes link these steps
 * together.
 */
package com.rentelix.home.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserActivity extends BaseActivity {
	ImageView avatarImage;
    PopupWindow popupWindow;
    LinearLayout popupLayout;
    /**
     * Holds this activity. It is set in onCreate before any view or request code uses it.
     */
    Context context;
    private com.android.volley.RequestQueue requestQueue;
    private LinearLayout pwdLayout;
    private LinearLayout addressLayout;
    private View bottomLine;
    private TextView phoneText;
    private SharedPreferences prefs;
    /**
     * The bound phone number, or empty when none is bound. onResume uses it to decide whether the
     * password row is visible.
     */
    String phone="";
    String flag="0";
	/**
	 * Created on demand as cutheadimage.jpg at the root of external storage when it is mounted,
	 * and under the data directory otherwise.
	 */
	private File cropFile;

	// 相册截图裁剪文件名
	private final String cropFileName = "/cutheadimage.jpg";
	/**
	 * Request codes passed to startActivityForResult; onActivityResult dispatches on them.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 2;
	private static final int CROP = 3;
	private static final int BINDPHONE = 4;

	EditText nicknameEdit;
    RadioGroup sexGroup;
    RadioButton boyButton ;
    RadioButton girlButton ;
    View layoutView;
    EditText birthdayEdit;
    String birthday;

    /**
     * Filled from launch extras in onCreate. They stay empty only if the extras lookup throws.
     */
    private String avatarUrl = "";
    private String nickname = "";

	private String avatarUploadUrl = "https://appserv.example/index.php?g=api&c=user&m=editavatar";
	private String infoUpdateUrl = "https://appserv.example/index.php?g=api&c=user&m=editinfo";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_view);
        layoutView = getLayoutInflater().inflate(R.layout.update_user_view, null);
        context = this;
        // Preferences must be loaded before initViews, which reads birthday and sex from them.
        this.prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
        phone = this.prefs.getString("phone_real", "");
        Bundle bundle = getIntent().getExtras();

        // When there is no extras bundle, getString throws on null; the exception is caught and
        // the empty defaults remain.
        try {
            avatarUrl = bundle.getString("avatar");
            nickname = bundle.getString("name");
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        // The queue is created before loadAvatar, which may add an image request to it. It is
        // stopped in onDestroy.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        // Order matters here: initViews finds sexGroup and avatarImage, which initListeners and
        // loadAvatar then use.
        initViews();
		//初始化PopupWindow
		initPopupWindow();
        initListeners();
        loadAvatar();

    }

    /**
     * Shows the cached file at AppConstants.headImagePath when it exists. Otherwise it requests
     * avatarUrl over the network, and with no usable URL it shows the default drawable. It is
     * called again after a successful upload.
     */
    private void loadAvatar() {
        try{
            //加载已保存的头像
            File headimage = new File(AppConstants.headImagePath);
            Bitmap bt;
            //如果是本地已有文件的话
            if (headimage.exists()) {
                bt = BitmapFactory.decodeFile(AppConstants.headImagePath);
                avatarImage.setImageBitmap(bt);
            }
            //如果不是本地有的话从网络加载图片
            else {
                //如果url不为空
                if (CommonUtils.isMeaningfulString(avatarUrl)) {
                    // Appending ?v= and the current milliseconds makes every request URL distinct,
                    // so an older cached copy of the same image is not reused.
                    String url = avatarUrl + "?v=" + System.currentTimeMillis();
                    // In Volley, a max width and height of 0 mean the decoded image is not scaled
                    // down. RGB_565 uses two bytes per pixel instead of four.
                    com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(url, new UpdateUserAvatarResponseListener(this), 0, 0, Bitmap.Config.RGB_565, new UpdateUserAvatarErrorListener(this));
                    requestQueue.add(request);
                }
                else {
                    avatarImage.setImageResource(R.drawable.noavatar_big);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Only the first back press, with repeat count 0, finishes with RESULT_OK. Repeats from a held
	 * key fall through to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
        return super.onKeyDown(keyCode, event);
        }
	}

	/**
	 * Wires the title bar: the left icon goes to UpdateUserOkListener and the right text to
	 * UpdateUserSaveClickListener. It also listens for sex changes on the group found in
	 * initViews.
	 */
	private void initListeners() {
        ((ImageView) findViewById(R.id.top_left_icon)).setOnClickListener(new UpdateUserOkListener(this));
		((TextView) findViewById(R.id.top_right_txt)).setOnClickListener(new UpdateUserSaveClickListener(this));
        ((TextView)findViewById(R.id.top_title)).setText(R.string.update_baseinfo);

		sexGroup.setOnCheckedChangeListener(new UpdateUserSexChangeListener(this));

	}

	/**
	 * Re-reads phone_real every time the screen resumes, for example on return from another
	 * screen. The password row and its divider are shown only when a phone number is set.
	 */
	@Override
    public void onResume() {
        super.onResume();
        this.prefs = getSharedPreferences("51jhome_login", Context.MODE_PRIVATE);
        this.phone = this.prefs.getString("phone_real", "");
        if (CommonUtils.isMeaningfulString(this.phone)) {
            bottomLine.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.GONE);
        }
    }


    private void initViews() {

        bottomLine = findViewById(R.id.view_line_bottom);
        pwdLayout =  (LinearLayout) findViewById(R.id.ll_update_pwd);
        addressLayout = (LinearLayout)findViewById(R.id.ll_update_address);

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        // nickname comes from the launch extras read in onCreate before this method runs.
        nicknameEdit.setText(nickname);
        this.sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        this.boyButton = (RadioButton) findViewById(R.id.rb_sex_boy);
        this.girlButton = (RadioButton) findViewById(R.id.rb_sex_girl);
        this.phoneText = (TextView) findViewById(R.id.tv_phone_real);

        if (CommonUtils.isMeaningfulString(this.phone)) {
            this.phoneText.setText(this.phone);
        } else {
            this.phoneText.setText("您还没有绑定手机号哦");
        }

        this.avatarImage = (ImageView) findViewById(R.id.mypage_headimage);

        LinearLayout bindOrUpdatePhoneLayout = (LinearLayout)findViewById(R.id.ll_bind_or_update_phone);
        bindOrUpdatePhoneLayout.setOnClickListener(new UpdateUserBindPhoneListener(this));

        FrameLayout updateAvatarLayout = (FrameLayout)findViewById(R.id.fl_update_headimage);
        updateAvatarLayout.setOnClickListener(new UpdateUserShowPopupListener(this));

        pwdLayout.setOnClickListener(new UpdateUserChangePwdListener(this));
        addressLayout.setOnClickListener(new UpdateUserAddressListener(this));

        LinearLayout pickerLayout = (LinearLayout) findViewById(R.id.ll_sel_birthday);
        this.birthdayEdit = (EditText)findViewById(R.id.et_sel_birthday);


        String birthday = this.prefs.getString("birthday", null);
        String sex = this.prefs.getString("sex", null);
        // A stored sex of exactly "1" checks the boy button. Null or any other value checks the
        // girl button.
        if ("1".equals(sex)) {
            this.boyButton.setChecked(true);
            this.girlButton.setChecked(false);
        } else {
            this.boyButton.setChecked(false);
            this.girlButton.setChecked(true);
        }
        // A birthday that was never saved is null. The field then shows nothing and the birthday
        // field stays null.
        this.birthdayEdit.setText(birthday);
        this.birthday = birthday;

        pickerLayout.setOnClickListener(new UpdateUserPickerListener(this));
        this.birthdayEdit.setOnClickListener(new UpdateUserSecondPickerListener(this));
	}

	/**
	 * Builds the photo source popup at full width and content height. It is focusable and is
	 * dismissed by touches outside it. The background area, camera, album and cancel controls each
	 * get their own listener holding this activity.
	 */
	private void initPopupWindow() {

        this.popupWindow = new PopupWindow(this.context);

        View repoLayout = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        popupLayout = (LinearLayout)repoLayout.findViewById(R.id.ll_popup);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置背景，默认颜色是黑色
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_drawable_back);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        this.popupWindow.setBackgroundDrawable(drawable);
		//可点击
		this.popupWindow.setFocusable(true);
		//点击其他地方消失
        this.popupWindow.setOutsideTouchable(true);
		//加载布局
        this.popupWindow.setContentView(repoLayout);

		RelativeLayout layout = (RelativeLayout) repoLayout.findViewById(R.id.parent);

		//拍照
		Button camera = (Button) repoLayout.findViewById(R.id.item_popupwindows_camera);
		//相册
		Button Photo = (Button) repoLayout.findViewById(R.id.item_popupwindows_Photo);
		//取消
		Button cancel = (Button) repoLayout.findViewById(R.id.item_popupwindows_cancel);

        layout.setOnClickListener(new UpdateUserPopupDismissListener(this));
        camera.setOnClickListener(new UpdateUserConfirmDismissListener(this));
        Photo.setOnClickListener(new UpdateUserSaveDismissListener(this));
        cancel.setOnClickListener(new UpdateUserCancelListener(this));
    }

	/**
	 * Dispatches on request code. A camera or gallery result goes on to the crop activity under
	 * CROP, and a crop result is uploaded. A phone binding result updates the phone text. The
	 * popup is dismissed after every result.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {

			try {
				Uri uri = null;
				// When the camera returns no data Uri, the crop uses cropFile, which is the same
				// path takePhoto passed as EXTRA_OUTPUT.
				if (intent != null) {
					uri = intent.getData();
				}
				// cropFile is only assigned on the crop path or here, so it can still be null on
				// the first photo. The mounted check here matches the one in takePhoto.
				if (cropFile == null) {
					if ("mounted".equals(Environment.getExternalStorageState())) {
                        this.cropFile = new File(Environment.getExternalStorageDirectory(), this.cropFileName);
					} else {
                        this.cropFile = new File(Environment.getDataDirectory(), this.cropFileName);
					}
				}
				startActivityForResult(buildCropIntent((uri == null) ? Uri.fromFile(cropFile) : uri), CROP);

			} catch (Exception e) {
				Toast.makeText(this.context, "抱歉，系统拍照出现异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && intent != null) {
			try {

				Uri originalUri = intent.getData();
				if (originalUri == null) {
					//has thumbnail,extract it as bitmap
					Bitmap thumbnail = (Bitmap) intent.getExtras().get("data");
					if (thumbnail != null) {
						originalUri = Uri.parse(saveBitmapAsJpeg(thumbnail, "cutheadimage.jpg"));
					}
				}
				startActivityForResult(buildCropIntent((Uri)originalUri),CROP);
			} catch (Exception e) {
				Toast.makeText(this.context, "抱歉，系统相册出现异常", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == CROP && resultCode == RESULT_OK && intent != null) {
			try {
				// The cropped image arrives in the "data" extra because buildCropIntent sets
				// return-data. The crop file on disk is deleted before the upload.
				if ("mounted".equals(Environment.getExternalStorageState())) {
                    this.cropFile = new File(Environment.getExternalStorageDirectory(), this.cropFileName);
				} else {
                    this.cropFile = new File(Environment.getDataDirectory(), this.cropFileName);
				}
				if (this.cropFile.exists()) {
					this.cropFile.delete();
				}
				uploadAvatar((Bitmap)intent.getExtras().get("data"));

			} catch (Exception e) {
				Toast.makeText(this.context,"抱歉，系统图片剪辑出现异常", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == BINDPHONE && resultCode == RESULT_OK) {
			//更新磕手机号
			this.phone = intent.getExtras().getString("phoneReal");
			this.phoneText.setText(phone);
		} else if (requestCode == BINDPHONE && resultCode == RESULT_OK) {
			this.phone = intent.getExtras().getString("phoneReal");
			this.phoneText.setText(phone);
		}

        // popupWindow is built in onCreate, so it is never null here.
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
		}
	}

    /**
     * Writes the bitmap as headimage.png in a 51jhome folder on external storage, creating the
     * folder if needed. PNG is lossless, so the quality value of 100 has no effect. Failures are
     * only logged.
     */
    public void saveHeadImage(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory() + "/51jhome";
        File dir = new File(path);

        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(path, "headimage.png");
            FileOutputStream outStream;
            outStream = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the cropped bitmap between uploadAvatar and handleAvatarUploaded. It is written to
     * disk only after the server returns a url.
     */
    private Bitmap pendingBitmap;

    /**
     * Compresses the bitmap, base64-encodes it, and prefixes a JPEG data URI header. Whitespace is
     * removed from the whole string, so any line breaks in the base64 text are dropped. The result
     * is posted as "pic", and UpdateUserNetworkListener receives the reply.
     */
    private void uploadAvatar(Bitmap userPhotoBitmap) {
        pendingBitmap = userPhotoBitmap;
        Bitmap compressedBitmap = CommonUtils.compressBitmap(userPhotoBitmap);
        String encodedUserPhoto = "data:image/jpeg;base64,"+ CommonUtils.bitmapToBase64(compressedBitmap);
        HashMap<String,String> map = new HashMap<>();
        map.put("pic", CommonUtils.removeWhitespace(encodedUserPhoto));
        CommonUtils.postRequest(this.context, new UpdateUserNetworkListener(this), this.requestQueue, avatarUploadUrl, map, null);
	}

    /**
     * Parses the upload reply. Only a meaningful "url" field is stored as the avatar preference,
     * followed by saving the pending bitmap and reloading the image. A reply that is not JSON is
     * logged and dropped.
     */
    void handleAvatarUploaded(String response) {

        try {
            JSONObject jobject = new JSONObject(response);
            String url = CommonUtils.getStringOrEmpty(jobject, "url");
            if (CommonUtils.isMeaningfulString(url)) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("avatar", url);
                // commit writes synchronously, so the new url is stored before the toast and the
                // reload.
                editor.commit();
                Toast.makeText(context, "修改头像成功", Toast.LENGTH_SHORT).show();
                saveHeadImage(this.pendingBitmap);
                loadAvatar();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 拍照，照片输出到裁剪文件
	 */
    public void takePhoto() {
        // Chooses a 51jhome folder on external storage when it is mounted, and a package-named
        // folder under the data directory otherwise, and creates it.
        String dirPath = "mounted".equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory().getPath() + "/51jhome/"
                : Environment.getDataDirectory().getPath() + "/com.rentelix.home/51jhome/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The camera writes to cropFileName at the storage root picked by the same mounted check,
        // which is the path onActivityResult rebuilds as cropFile.
        Uri uri = Uri.fromFile("mounted".equals(Environment.getExternalStorageState())
                ? new File(Environment.getExternalStorageDirectory(), this.cropFileName)
                : new File(Environment.getDataDirectory(), this.cropFileName));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

	/**
	 * 从相册选择图片
	 */
    public void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CHOOSE_PICTURE);
    }

	/**
	 * 调用系统裁剪
	 */
	public  Intent buildCropIntent(Uri uri){

		// Uses the camera crop action, so the result depends on whichever crop app the device
		// provides.
		Intent intent = new Intent("com.android.camera.action.CROP");
        //照片uri地址和类型
		intent.setDataAndType(uri, "image/*");
        //设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); //no face detection
        //回调传递数据
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Bitmap到 本地文件
	 */
	public  String saveBitmapAsJpeg(Bitmap bitmap,String bitName) {
		File file = new File(Environment.getExternalStorageDirectory(), bitName);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			return "file://"+file.getPath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 结束时调用
	 */
	@Override
    protected void onDestroy() {
        // Stops the queue's dispatchers, so no further queued requests are processed once the
        // screen is closing.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * The year is the first four characters of birthday. Month and day are the second and third
     * dash-separated parts, taken as written with no padding. A null birthday throws, and so does
     * a shorter string or one with fewer than two dashes.
     */
    protected void updateUserInfo(String nickname, String sex, final String birthday) {
        HashMap<String,String> map = new HashMap<>();
        String birth_year = birthday.substring(0, 4);
        String birth_month = birthday.split("-")[1];
        String birth_day = birthday.split("-")[2];
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("birth_year", birth_year);
        map.put("birth_month", birth_month);
        map.put("birth_day", birth_day);
        // The listener keeps the submitted values so onUserInfoUpdated can store exactly what was
        // sent.
        CommonUtils.postRequest(this.context, new UpdateUserSubmitListener(this, nickname, sex, birthday), this.requestQueue, infoUpdateUrl, map, null);
    }

    /**
     * Stores the submitted values under the keys that initViews reads, then finishes with
     * RESULT_OK.
     */
    final void onUserInfoUpdated(String nickname, String sex, String birthday) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("birthday", birthday);
        editor.putString("nickname", nickname);
        editor.putString("sex", sex);
        editor.commit();
        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
        setResult(UpdateUserActivity.RESULT_OK);
        finish();
    }
}
