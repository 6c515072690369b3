/*
 * Receives the magazine list for MagazinePickerDialog, appends it to the shared static list and
 * shows either the list or the empty view depending on whether the list now has entries.
 */
package com.brireno.quizup.dialog;

import android.content.Context;
import android.view.View;

import com.brireno.net.Response;
import com.brireno.net.SimpleRequestCallback;
import com.brireno.quizup.data.MagazineInfo;

import net.tsz.afinal.core.Arrays;

final class MagazineListCallback extends SimpleRequestCallback {
	final MagazinePickerDialog dialog;

	MagazineListCallback(MagazinePickerDialog dialog,
			Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final void afterResponseEnd()
	{
		super.afterResponseEnd();
	}

	@Override
	public final void onResponseSucceed(Object object)
	{
		Response response = (Response)object;
		MagazineInfo[] magazineInfos = (MagazineInfo[]) response.data;
		// A null array adds nothing. Entries are appended, so anything already in the static list
		// stays, and the adapter is refreshed with the whole list.
		if (magazineInfos != null)
			MagazinePickerDialog.magazines.addAll(Arrays.asList(magazineInfos));
		
		if(MagazinePickerDialog.magazines.size() > 0){
			this.dialog.emptyView.setVisibility(View.GONE);
			this.dialog.listView.setVisibility(View.VISIBLE);
		}else{
			this.dialog.emptyView.setVisibility(View.VISIBLE);
			this.dialog.listView.setVisibility(View.GONE);
		}
		this.dialog.adapter.refreshData(MagazinePickerDialog.magazines);
	}
	
}
