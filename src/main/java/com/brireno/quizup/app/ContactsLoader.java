/*
 * Builds a deduplicated list of contacts whose numbers end in an eleven-digit run starting with 1.
 * It reads the phone's contacts provider first and then the SIM provider, using the same
 * projection for both. Each row has its whitespace stripped and goes through extractMobile. A row
 * is kept only when its name is non-blank, differs from the number, and the number has not been
 * seen before. Both readers append to the same two instance lists, so the number list filters
 * duplicates across both sources and across repeated calls on one instance.
 */
package com.brireno.quizup.app;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.brireno.log.Logger;
import com.brireno.quizup.data.Contact;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contains functions for loading phone contacts in two external sources:
 * 
 * <li>1. From ContactsContract.CommonDataKinds.Phone </li>
 * <li>2. From Sim contacts </li>
 */
public class ContactsLoader {
    static String TAG = "ContactsManager";

    /**
     * Column order here fixes the cursor indexes used below: index 0 is the display name and index
     * 1 is the number. The photo and contact ID columns are requested but never read.
     */
    private static final String[] projection = new String[] {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    private Logger logger = Logger.getLogger(ContactsLoader.class);
    Context context = null;

    public ContactsLoader(final Context context) {
        this.context = context;
    }

    /**
     * Extracts the mobile number at the end of the given string.
     * 
     * @param mobileNumber
     * @return the mobile number, or null if there is none
     */
    private String extractMobile(final String mobileNumber) {
        // The pattern is exactly eleven characters anchored with $, so any match is always the
        // last eleven characters and find succeeds at most once. For example "+8613800138000"
        // yields "13800138000". "138-0013-8000" yields null, because hyphens are not removed and
        // they break the digit run.
        String mobileNo = null;
        if (!TextUtils.isEmpty(mobileNumber)) {
            String regex = "1[0-9]{10}$";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(mobileNumber);
            while (m.find()) {
                mobileNo = m.group();
                logger.info("IsValidMobileNo number:" + mobileNo);
            }
        }
        return mobileNo;
    }

    /**
     * Shared result list, returned directly by loadPhoneContacts, so the caller holds the same
     * object this loader keeps appending to.
     */
    private ArrayList<Contact> contacts = new ArrayList<Contact>();

    /**
     * Numbers already accepted from either source; they are checked before each add so a mobile
     * appears once even when it is stored under different names.
     */
    private ArrayList<String> mobileNumbers = new ArrayList<String>();

    private void loadSimContacts() {
        // The SIM provider is queried with the phone projection; a null cursor only logs and adds
        // nothing.
        Uri simUri = Uri.parse("content://icc/adn");
        Cursor phoneCursor = context.getContentResolver().query(simUri, projection, null, null,
                null);
        if (phoneCursor != null) {

            if (contacts == null) {
                contacts = new ArrayList<Contact>();
            }
            if (mobileNumbers == null) {
                mobileNumbers = new ArrayList<String>();
            }

            while (phoneCursor.moveToNext()) {
                String phoneNumber = phoneCursor.getString(1);
                String contactName = phoneCursor.getString(0);
                if (contactName != null) {
                    logger.info("SIM contactName==" + contactName);
                }
                if (phoneNumber != null) {
                    logger.info("SIM phoneNumber==" + phoneNumber);
                }
                // Rows missing a number or having a blank name are dropped before any parsing.
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(contactName)
                        || contactName.trim().equals("")) {
                    continue;
                }
                // 去掉空格
                phoneNumber = phoneNumber.trim().replaceAll(" ", "");
                String mobile = extractMobile(phoneNumber);
                if (mobile == null) {
                    // 如果非手机号码
                    continue;
                }

                // Skips entries whose name is the number itself, and keeps the first name seen for
                // a number.
                if (!mobileNumbers.contains(mobile) && !contactName.equals(mobile)) {
                    mobileNumbers.add(mobile);
                    Contact contact = new Contact();
                    contact.name = contactName;
                    contact.mobile = mobile;
                    contacts.add(contact);
                }
            }
            phoneCursor.close();
        } else {
            logger.info("SIM phoneCursor==NULL");
        }
    }

    /**
     * 从ContactsContract.CommonDataKinds.Phone 读取联系人，然后读取SIM卡联系人.
     * 
     * @return
     */
    public final ArrayList<Contact> loadPhoneContacts() {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);
        if (cursor != null) {
            if (contacts == null) {
                contacts = new ArrayList<Contact>();
            }
            if (mobileNumbers == null) {
                mobileNumbers = new ArrayList<String>();
            }

            while (cursor.moveToNext()) {
                String phoneNumber = cursor.getString(1);
                String contactName = cursor.getString(0);
                if (contactName != null) {
                    logger.info("PHONE contactName==" + contactName);
                }
                if (phoneNumber != null) {
                    logger.info("PHONE phoneNumber==" + phoneNumber);
                }
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(contactName)
                        || contactName.trim().equals("")) {
                    continue;
                }
                // 去掉空格
                String mobile = phoneNumber.trim().replaceAll(" ", "");
                // Spaces are removed first, so a number stored as "138 0013 8000" still forms an
                // unbroken eleven-digit run.
                mobile = extractMobile(mobile);
                if (mobile == null) {
                    // 如果非手机号码
                    continue;
                }

                if (!mobileNumbers.contains(mobile) && !contactName.equals(mobile)) {
                    mobileNumbers.add(mobile);
                    Contact contact = new Contact();
                    contact.name = contactName;
                    contact.mobile = mobile;
                    contacts.add(contact);
                }
            }
            cursor.close();
        } else {
            logger.info("PHONE phoneCursor==NULL");
        }

        // Runs after the phone pass, so a SIM entry whose number already came from the phone
        // contacts is ignored.
        loadSimContacts();

        // Calling this again on the same instance re-reads both sources, but numbers already
        // recorded are filtered out, so the list only grows by new numbers.
        return contacts;
    }
}
