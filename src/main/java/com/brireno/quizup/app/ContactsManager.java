/*
 * Collects a deduplicated list of contacts with mobile numbers from two content providers.
 * getContacts reads the phone contacts table first, then a second URI, and passes both through the
 * same filter. Each row needs a non-blank name and a number that, once spaces are removed, ends in
 * an 11-digit run starting with 1; only that run is kept. Numbers seen in either pass are skipped.
 * Both passes append to the same two instance lists, so repeated calls return the same list
 * object.
 */
package com.brireno.quizup.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.data.Contact;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactsManager {

	static String tag = ContactsManager.class.getSimpleName();
	private Logger LOG = Logger.getLogger(ContactsManager.class);
	Context mContext = null;
	/**
	 * Columns fetched from both providers; the *_INDEX constants below are positions in this
	 * array, so reordering it means changing them too.
	 */
	private static final String[] PHONES_PROJECTION = 
		{ 
			Phone.DISPLAY_NAME, 
			Phone.NUMBER, 
			Photo.PHOTO_ID,
			Phone.CONTACT_ID 
		};
	
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	private ArrayList<Contact> mContacts = new ArrayList<Contact>();
	/**
	 * Normalized numbers already added, shared by both passes, so a number found in the phone list
	 * is not added again from the second provider.
	 */
	private ArrayList<String> mContactsNumber = new ArrayList<String>();
	
	public ContactsManager(Context context)
	{
		this.mContext = context;
	}

	/**
	 * Phone entries are read first, so when both sources hold the same number the phone entry's
	 * name is the one kept.
	 */
	public ArrayList<Contact> getContacts()
	{
		getPhoneContacts();
		getSIMContacts();
		return mContacts;
	}
	
	private void getPhoneContacts() 
	{
		ContentResolver resolver = mContext.getContentResolver();

		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null,null);
		if (phoneCursor != null)
		{
			if(mContacts == null)
				mContacts = new ArrayList<Contact>();
			if(mContactsNumber == null)
				mContactsNumber = new ArrayList<String>();
			
			while (phoneCursor.moveToNext()) 
			{
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				if (contactName != null) 
				{
					LOG.i("PHONE contactName==" + contactName);
				}
				if (phoneNumber != null) 
				{
					LOG.i("PHONE phoneNumber==" + phoneNumber);
				}
				if (!TextUtils.isEmpty(phoneNumber)
						&& !TextUtils.isEmpty(contactName) && !contactName.trim().equals("")) 
				{
					// Spaces are removed before matching: "+86 138 0000 0000" becomes
					// "+8613800000000", which IsValidMobileNo reduces to "13800000000".
					phoneNumber = phoneNumber.trim().replaceAll(" ", "");
					phoneNumber = IsValidMobileNo(phoneNumber);
					// Drops numbers with no match, numbers already added, and rows whose name
					// equals their own normalized number.
					if (phoneNumber != null
							&& !mContactsNumber.contains(phoneNumber) && !contactName.equals(phoneNumber))
					{
						mContactsNumber.add(phoneNumber);
						Contact contact = new Contact();
						contact.name = contactName;
						contact.mobile = phoneNumber;
						mContacts.add(contact);
					}	
				}
			}
			phoneCursor.close();
		}
		else
		{
			LOG.i("PHONE phoneCursor==NULL");
		}
	}
		
	private void getSIMContacts() 
	{
		ContentResolver resolver = mContext.getContentResolver();

		Uri uri = Uri.parse("content://icc/adn");
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null,null, null);
		if (phoneCursor != null) 
		{
			if(mContacts == null)
				mContacts = new ArrayList<Contact>();
			if(mContactsNumber == null)
				mContactsNumber = new ArrayList<String>();
			
			while (phoneCursor.moveToNext())
			{
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				if (contactName != null)
				{
					LOG.i("SIM contactName==" + contactName);
				}
				if (phoneNumber != null) 
				{
					LOG.i("SIM phoneNumber==" + phoneNumber);
				}
				if (!TextUtils.isEmpty(phoneNumber)
						&& !TextUtils.isEmpty(contactName)&& !contactName.trim().equals(""))
				{
					phoneNumber = phoneNumber.trim().replaceAll(" ", "");
					phoneNumber = IsValidMobileNo(phoneNumber);
					if (phoneNumber != null
							&& !mContactsNumber.contains(phoneNumber)&& !contactName.equals(phoneNumber))
					{
						mContactsNumber.add(phoneNumber);
						Contact contact = new Contact();
						contact.name = contactName;
						contact.mobile = phoneNumber;
						mContacts.add(contact);
					}					
				}
			}
			phoneCursor.close();
		} 
		else 
		{
			LOG.i("SIM phoneCursor==NULL");
		}
	}
	
	/**
	 * Returns the match of 1 followed by ten digits, or null for empty input or no match; the $
	 * anchor makes a match end the string, so at most one is found and "13800000000#" gives null.
	 */
	public String IsValidMobileNo(String MobileNo)
	{
        String inputStr = null;
        Pattern pattern = null;
        Matcher matcher = null;

		if(!TextUtils.isEmpty(MobileNo))
		{
	    	String expression="1[0-9]{10}$";

	    	pattern = Pattern.compile(expression);
	    	matcher = pattern.matcher(MobileNo);
			while (matcher.find()) 
			{
				inputStr = matcher.group();
				LOG.i( "IsValidMobileNo number:"+ inputStr);
			}
		}
		return inputStr;

	}

}
