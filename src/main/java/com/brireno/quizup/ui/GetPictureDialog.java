/*
 * Shows a two-button dialog that starts either the camera or the system gallery from the host
 * activity, then turns the returned results into a picture file path for an
 * OnPictureReadyListener. When cropping is enabled, a camera or gallery result is first passed to
 * CropPhotoActivity, and only the cropped file is reported. Files are created at fixed names in
 * the app's external Pictures directory, so later steps can find them again without storing them.
 * The host activity must forward its results to onActivityResult on this same instance, because
 * imageUri marks a crop that is still pending between those calls.
 */
package com.brireno.quizup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireno.log.Logger;
import com.brireno.quizup.CropPhotoActivity;
import com.brireno.quizup.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class GetPictureDialog extends DialogFragment implements View.OnClickListener {

	private Logger LOG = Logger.getLogger(GetPictureDialog.class);

	/**
	 * 拍照请求
	 */
	public final static int REQ_CODE_CAMERA = 1;
	
	//拍照数据(相册)
	public final static int REQ_CODE_GALLERY = 2;
	
	//拍照裁图返回
	public final static int REQ_CODE_CAMERA_CROP = 3;
	
	//图片 裁图数据(相册)
	public final static int REQ_CODE_GALLERY_CROP = 4;

	//不需要裁图的拍照
	public static final int REQ_CODE_CAMERA_NO_CROP = 5;

	//不需要裁图的本地相册选取
	public static final int REQ_CODE_GALLERY_NO_CROP = 6;

	/**
	 * Default crop width and height in pixels, used for mPictureCropWidth and mPictureCropHeight
	 * until setPictureSize changes them.
	 */
	public static final int PIC_CROP_SIZE = 320;

	/**
	 * Decides which request codes onClick uses: true sends camera and gallery results through the
	 * crop step, false reports them directly.
	 */
	private boolean mCropEnable = true;

	public int mPictureCropWidth = GetPictureDialog.PIC_CROP_SIZE;

	public int mPictureCropHeight = GetPictureDialog.PIC_CROP_SIZE;
	
	/**
	 * 选择照片成功/裁剪图片
	 */
	public interface OnPictureReadyListener {
		
		/**
		 * picfile is a path, or "" when storage or the gallery lookup failed, or null when a flow
		 * was cancelled after a crop was already started.
		 */
		void onPictureReady(String picfile);
		
	}
	
	public void setPictureSize(int cropWidth, int cropHeight) {
		
		this.mPictureCropWidth = cropWidth;
		this.mPictureCropHeight = cropHeight;
		
	}
	
	private OnPictureReadyListener mOnPictureReadyListener;
	
	public void setOnPictureReadyListener(OnPictureReadyListener listener) {
		
		mOnPictureReadyListener = listener;
		
	}
	
	//选择照片保存的绝对路径
	private String imageUri = null;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setStyle(STYLE_NO_TITLE, R.style.ChallengeFriendDialog);
		LOG.debug("savedInstanceState: " + state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlib_getpicture_dialog, container, false);
		View takephoto = view.findViewById(R.id.btn_camera);
		View getfromGallery = view.findViewById(R.id.btn_localpic);
		takephoto.setOnClickListener(this);
		getfromGallery.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		// Each request is started on the host activity rather than on this fragment, so results
		// arrive at the activity; each button also dismisses the dialog right after launching.
		switch (v.getId()) {
		case R.id.btn_camera:
			if (mCropEnable) {
				takeCameraPhoto(getActivity(), REQ_CODE_CAMERA);
			} else {
				takeCameraPhoto(getActivity(), REQ_CODE_CAMERA_NO_CROP);
			}
			dismiss();
			break;
		case R.id.btn_localpic:
			if (mCropEnable) {
				Intent intent = getPickGalleryPictureIntent();
				getActivity().startActivityForResult(intent, REQ_CODE_GALLERY);
			} else {
				Intent intent = getPickGalleryPictureIntent();
				getActivity().startActivityForResult(intent, REQ_CODE_GALLERY_NO_CROP);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The camera writes the full image into camera_pic.jpg through EXTRA_OUTPUT; nothing is
	 * launched when the external directory is unavailable.
	 */
	private void takeCameraPhoto(Activity activity, int request) {

		File cameraFile = createCameraFile(activity);

		if(null == cameraFile) {
			return;
		}

		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		activity.startActivityForResult(takePhotoIntent, request);

	}
	
	private void chooseGallery(Activity activity, int w, int h, int request) {
		
		File cropFile = createCropFile(activity);

		if (null == cropFile) {
			return;
		}
		
		Uri mImageCaptureUri = Uri.fromFile(cropFile);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		if (w == h) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		// Sizes below 10 become 300x300, for example 5x400 becomes 300x300; the 1:1 aspect lock
		// was already decided from the original values, so that case gets square output with no
		// lock.
		if (w < 10 || h < 10) {
			w = 300;
			h = 300;
		}
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		
		activity.startActivityForResult(intent, request);
		
	}

	/**
	 * Sends the source image to CropPhotoActivity with a 1:1 ratio and a 640 pixel limit, writing
	 * to crop_pic.jpg; the REQ_CODE_*_CROP branches of onActivityResult read that same file back.
	 */
	public void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, int request) {

		Uri saveTo = Uri.fromFile(createCropFile(activity));
		
		Intent intent = new Intent(activity, CropPhotoActivity.class);
		intent.setData(uri);
		intent.putExtra("wratio", 1f);
		intent.putExtra("hratio", 1f);
		intent.putExtra("maxwidth", 640);
		intent.putExtra("maxheight", 640);
		intent.putExtra("out", saveTo);
		activity.startActivityForResult(intent, request);
	}

	/**
	 * Builds a system crop intent for a local file path: REQ_CODE_CAMERA_CROP uses the camera crop
	 * action and any other code uses ACTION_GET_CONTENT, and the result is written to a file
	 * rather than returned as data.
	 */
	public static Intent generatePhotoCropIntent(int req_code, String photo_path, boolean isDirectCapture, int cropWeight, int cropHeight) {

		Uri uri = Uri.parse("file://" + photo_path);

		Intent intent = null;
		if (req_code == REQ_CODE_CAMERA_CROP) {
			intent = new Intent("com.android.camera.action.CROP");// 实例化Intent
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);// 实例化Intent
		}
		intent.setDataAndType(uri, "image/*");// 设置裁剪文件的路径与类型
		if (cropWeight == cropHeight) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
		}
		// Output size extras are added only for positive values, so 0x0 gives a 1:1 lock with no
		// output size.
		if (cropWeight > 0) {
			intent.putExtra("outputX", cropWeight);// 设置裁剪后的图片的宽与高
		}
		if (cropHeight > 0) {
			intent.putExtra("outputY", cropHeight);
		}
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 设置图片输出格式
		intent.putExtra("noFaceDetection", true);// 不使用面部识别
		return intent;
		
	}
	
	/**
	 * Compresses the bitmap to JPEG at quality 80 in memory, then copies it byte by byte into the
	 * file; it returns true only if the write and both closes succeed.
	 */
	public static boolean saveBtimapToFile(Bitmap bmp, String filename) {
		
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		boolean saved = false;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(filename));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			bis = new BufferedInputStream(new ByteArrayInputStream(baos.toByteArray()));
			int c;
			while ((c = bis.read()) != -1) {
				bos.write(c);
			}
			saved = true;
		} catch (Exception err) {
			saved = false;
		} finally {
			try {
				bos.close();
				bis.close();
			} catch (Exception err) {
				// a failed close means the data may not have been written
				saved = false;
			}
		}
		return saved;
		
	}

	//获取相册数据Intent
	public static Intent getPickGalleryPictureIntent() {
		return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}

	//获取相册图片路径
	public static String getPictureFilePathFromSysDatabase(Intent intent, Activity activity) {
		// Looks up the DATA column for the picked content Uri and returns "" rather than null when
		// the path is missing or any exception occurs, such as a Uri without that column.
		String picturePath = "";
		try {
			Uri selectedImage = intent.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			picturePath = cursor.getString(columnIndex);
			if (null == picturePath) {
				picturePath = "";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			picturePath = "";
		}
		return picturePath;
	}

	//生成相机图片
	private File createCameraFile(Context context) {
		// Fixed names mean each call returns the same File, which lets onActivityResult find the
		// captured photo again.
		return createCacheFile(context, "camera_pic.jpg");
	}

	//生成裁剪后本地存储图片的路径
	private File createCropFile(Context context) {
		return createCacheFile(context, "crop_pic.jpg");
	}
	
	private File createCacheFile(Context context, String cacheFileName) {
		
		File cacheFile = null;
		
		// App-specific external Pictures directory; when it is null the method returns null, and
		// callers then stop or report "".
		File sd = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (null != sd) {
			
			if(!sd.exists()) {
				sd.mkdirs();
			}
			
			cacheFile = new File(sd.getPath() + "/" + cacheFileName);
			
			LOG.debug("createCacheFile:" + cacheFile.getAbsolutePath());
			
		}
		
		return cacheFile;
		
	}

	/**
	 * Not a framework override: the host activity forwards its results here along with itself. The
	 * chain is REQ_CODE_CAMERA to REQ_CODE_CAMERA_CROP, or REQ_CODE_GALLERY to
	 * REQ_CODE_GALLERY_CROP, each ending in a listener call with the crop file path.
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data, Activity activity) {

		//任一步骤失败，则返回图片路径为空，由调用图片选取处自己判断
		if (resultCode != Activity.RESULT_OK) {
			// A failure is reported only when a crop is pending, meaning imageUri was set by the
			// camera or gallery branch; the field is cleared first, so the listener receives null.
			// A cancel before that point reports nothing.
			if(null != imageUri && null != mOnPictureReadyListener) {
				imageUri = null;
				mOnPictureReadyListener.onPictureReady(imageUri);
			}
			return;
		}
		
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == REQ_CODE_CAMERA) {//拍照返回(需要裁图的情况)

				LOG.debug("REQ_CODE_CAMERA: 拍照返回(需要裁图的情况)");

				File f = createCameraFile(activity);

				if(null == f) {
					return;
				}

				// Recording the source path marks a crop as pending, so a cancelled crop still
				// notifies the listener.
				imageUri = f.getAbsolutePath();
				cropImageUri(activity, Uri.fromFile(f), 640, 640, REQ_CODE_CAMERA_CROP);

			} else if(requestCode == REQ_CODE_CAMERA_NO_CROP) {//不需要裁切正方形的拍照返回

				LOG.debug("REQ_CODE_CAMERA_NO_CROP: 拍照返回(不不不不不需要裁图的情况)");

				File f = createCameraFile(activity);

				String picPath = "";

				if(null != f) {
					picPath = f.getAbsolutePath();
				}

				if (null != mOnPictureReadyListener) {
					imageUri = null;
					mOnPictureReadyListener.onPictureReady(picPath);
				}

			} else if (requestCode == REQ_CODE_CAMERA_CROP) {//拍照裁图返回

				LOG.debug("REQ_CODE_CAMERA_CROP: 拍照裁图返回");

				File f = createCropFile(activity);
				String cropBtimapPath = "";
				if (f != null) {
					cropBtimapPath = f.getAbsolutePath();
				}
				if (null != mOnPictureReadyListener) {
					imageUri = null;
					mOnPictureReadyListener.onPictureReady(cropBtimapPath);
				}

			}

			// A second if-chain, separate from the camera codes; every request code is distinct,
			// so at most one branch runs for a result.
			if(requestCode == REQ_CODE_GALLERY_NO_CROP) {

				LOG.debug("REQ_CODE_GALLERY_NO_CROP: 选相册不裁图");

				if (null != data) {

					String dataString = getPictureFilePathFromSysDatabase(data, activity);

					if (null != mOnPictureReadyListener) {
						imageUri = null;
						mOnPictureReadyListener.onPictureReady(dataString);
					}

				}

			} else if (requestCode == REQ_CODE_GALLERY) {//选相册返回

				if (null != data) {

					String dataString = getPictureFilePathFromSysDatabase(data, activity);

					// A failed lookup gives "", whose File does not exist, so that case ends
					// without any listener call.
					File f = new File(dataString);

					if (f.exists()) {
						imageUri = f.getAbsolutePath();
						cropImageUri(activity, Uri.fromFile(f), 640, 640, REQ_CODE_GALLERY_CROP);
					}

				}

			} else if (requestCode == REQ_CODE_GALLERY_CROP) {//选相册裁图

				LOG.debug("REQ_CODE_GALLERY_CROP: 选相册裁图");

				File f = createCropFile(activity);
				String cropBtimapPath = "";
				if (f != null) {
					cropBtimapPath = f.getAbsolutePath();
				} else {
					LOG.debug("cropFile==null");
				}
				if (null != mOnPictureReadyListener) {
					imageUri = null;
					mOnPictureReadyListener.onPictureReady(cropBtimapPath);
				}

			}

		}
		
	}

	/**
	 * Takes effect only for buttons tapped afterwards, because onClick reads the flag when it
	 * picks the request code.
	 */
	public void setCropEnable(boolean flag) {
		this.mCropEnable = flag;
	}

}
