/*
 * Collects photos for upload in a grid whose first cell can be an add cell. That cell opens dialog
 * 13, which offers the album on yes and the camera on no. onActivityResult routes each outcome:
 * code 33 uploads the saved camera file, code 32 uploads the picked URI, and both go through
 * UploadFileTask. Code 10087 comes back from the image pager with an index to remove. Uploading
 * all photos needs at least two of them and runs UploadAllTask.
 */
package cn.evlalia.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.evlalia.android.adapter.PhotoGridAdapter;
import cn.evlalia.android.data.ApiErrors;
import cn.evlalia.android.data.ToastUtils;
import cn.evlalia.android.fragments.ChoiceDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private GridView photoGrid;
	
	private Button uploadButton;
	
	private File cameraFile;
	
	PhotoGridAdapter photoAdapter;
	
	List<File> selectedPhotos = new ArrayList<File>();
	
	boolean busy;
	
	/** Numbers the compressed copies; unlike the selection size it never repeats after a removal. */
	int photoSerial;
	
	final void updateUploadButton() {
		// The button is enabled only with at least two photos. For example, three photos give the
		// label 上传3张照片.
		if (selectedPhotos.size() >= 2) {
			uploadButton.setText("上传" + selectedPhotos.size() + "张照片");
			uploadButton.setEnabled(true);
			
		} else {
			uploadButton.setText("上传照片");
			uploadButton.setEnabled(false);
		}
	}
	

	private void uploadFromUri(Uri uri) {
		new UploadFileTask(this, uri).execute();
	}
	
	private void uploadFromFile(File file) {
		new UploadFileTask(this, file).execute();
	}

	final void uploadPhotos() {
		// Repeats the two-photo minimum and shows a toast when fewer are selected.
		if (selectedPhotos.size() < 2) {
			ToastUtils.showToast(this, "请至少选择两张照片");
			
		} else {
			new UploadAllTask(this).execute();
		}
	}
	
	// ------------------------------------------------------------------------------------
	// activity
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled, but the base class sees every result.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 33) {
				if (cameraFile.exists()) {
					uploadFromFile(cameraFile);
				}
				
			} else if (requestCode == 32) {
				Uri photoUri = data.getData();
				if (photoUri != null) {
					uploadFromUri(photoUri);
				}
				
			} else if (requestCode == 10087 && data != null) {
				// The index defaults to -1, so a result without one removes nothing. The list and
				// the adapter are trimmed at the same index to keep them aligned, and then the
				// button is relabelled.
				int idx = data.getIntExtra("cn.evlalia.android.intent.extra_taged_photos_index", -1);
				if (idx >= 0) {
					selectedPhotos.remove(idx);
					photoAdapter.removeItem(idx);
					photoAdapter.notifyDataSetChanged();
					updateUploadButton();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().setHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle("上传照片");

		this.setContentView(R.layout.activity_upload_photo);
		// The camera's file outlives a recreation of this screen while the camera is in front.
		if (savedInstanceState != null) {
			cameraFile = (File) savedInstanceState.getSerializable("camera_file");
		}
		
		photoGrid = (GridView) this.findViewById(R.id.grid_photo);
		uploadButton = (Button) this.findViewById(R.id.button_upload);
		photoAdapter = new PhotoGridAdapter(this);
		
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(this);
		uploadButton.setOnClickListener(new OnUploadClickListener(this));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so that the camera result can still find the file after the screen is recreated.
		outState.putSerializable("camera_file", cameraFile);
	}
	
	@Override
	protected DialogFragment onCreateDialogFragment(int dialogId) {
		DialogFragment df;
		switch(dialogId) {
		case 13:
			df = ChoiceDialogFragment.newInstance(13, "请选择", "从相册上传", "拍照");
			break;
			
		default:
			df = super.onCreateDialogFragment(dialogId);
			break;
		}
		return df;
	}
	
	@Override
	public boolean onDialogBtnNoClicked(int dialogId) {
		boolean ok = true;
		switch(dialogId) {
		case 13:
			// take photo by camera
			this.cameraFile = ApiErrors.capturePhoto(this);
			break;
			
		default:
			ok = super.onDialogBtnNoClicked(dialogId);
			break;
		}
		return ok;
	}
	
	@Override
	public boolean onDialogBtnYesClicked(int dialogId, Object... customData) {
		boolean ok = true;
		switch(dialogId) {
		case 13:
			// select photo from album
			ApiErrors.pickImage(this);
			break;
			
		default:
			ok = super.onDialogBtnYesClicked(dialogId, customData);
			break;
		}
		return ok;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Grid taps are ignored while busy is set.
		if (busy) return;
		
		// the first cell may be the "add photo" cell
		boolean hasAddCell = photoAdapter.canAddImage();
		if (position == 0 && hasAddCell) {
			this.showDialogFragment(13);
			
		} else {
			// With the add cell shown, grid positions are one ahead of the list. For example,
			// tapping position 2 opens the photo at index 1.
			if (hasAddCell) position --;
			
			Intent intent = new Intent(this, UploadImagePagerActivity.class);
			
			ArrayList<String> paths = new ArrayList<String>();
			for (File f : selectedPhotos) {
				paths.add(f.getAbsolutePath());
			}
			
			intent.putStringArrayListExtra("cn.evlalia.android.intent.extra_taged_photos", paths);
			intent.putExtra("cn.evlalia.android.intent.extra_taged_photos_index", position);
			
			// The pager's result returns under code 10087, which onActivityResult uses to remove
			// the chosen photo.
			startActivityForResult(intent, 10087);
		}		
	}
}
