package ru.zaldafen.puntopago.telcell.view.bon_wheel_of_fortune.model;

import android.graphics.Bitmap;

/**
 * Plain data for one wheel item. Public fields are set directly.
 */
public class LuckyItem {

	/*
		You can determine the top string, second text string
		and the background color of each item
	*/

	// top text
	public String topText;

	// secondary text
	public String secondaryText;

	// item's background color
	public int color;

	// secondary text orientation
	public int secondaryTextOrientation;

	public Bitmap icon;

}
