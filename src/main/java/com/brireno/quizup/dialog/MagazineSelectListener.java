/*
 * Receives the magazine tapped in MagazinePickerDialog when no question is set.
 */
package com.brireno.quizup.dialog;

import com.brireno.quizup.data.MagazineInfo;

/**
 * 合集选择回调
 */
public abstract interface MagazineSelectListener
{
	public abstract void onMagazineSelected(MagazineInfo magazineInfo);
}
