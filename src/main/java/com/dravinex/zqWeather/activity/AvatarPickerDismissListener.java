/*
 * Acts on the avatar menu once it is dismissed. Row 0 opens the image gallery with request code 0,
 * and row 1 opens the camera with request code 1. Any other position does nothing.
 */
package com.dravinex.zqWeather.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dravinex.zqWeather.dialog.ChoiceDialog;

import java.io.File;

/** 头像选择菜单点击后的动作 */
final class AvatarPickerDismissListener implements DialogInterface.OnDismissListener {

    final UserProfileActivity activity;
    final ChoiceDialog optionDialog;

    AvatarPickerDismissListener(UserProfileActivity activity, ChoiceDialog optionDialog) {
        this.activity = activity;
        this.optionDialog = optionDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (optionDialog.getCheckedPosition()) {
        case 0:
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // Restricts the picker to images in external storage.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, 0);
            break;
        case 1:
            Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With storage mounted, the camera is told to write to faceImage.jpg at the storage
            // root. Any old file there is deleted first so an earlier photo is not read back.
            // Without storage the camera starts with no output file.
            if (UserProfileActivity.isExternalStorageMounted()) {
                File tempfile = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                if (tempfile.exists()) {
                    tempfile.delete();
                }
                Uri tempuri = Uri.fromFile(tempfile);
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, tempuri);
            }
            activity.startActivityForResult(intentPhoto, 1);
            break;
        default:
            break;
        }
    }
}
