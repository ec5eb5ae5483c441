/*
 * Loads every phone row from the contacts provider into the service's shared contacts list, then
 * hands that list to the splash view. doInBackground clears and refills service.contacts and
 * returns that same list object. onSuccess always clears contactsLoading, and sets contactsLoaded
 * only when a splash view exists to receive the list. onFail only clears the loading flag.
 */
package app.call.splash2;

import android.database.Cursor;
import android.provider.ContactsContract;

import app.call.contact.ContactBean;
import com.prisanex.background.hd.module.incomingScreen.service.AnswerCallSplashService;

import lib.util.AsyncTaskRunner;

import java.util.ArrayList;

public class LoadContactsTask extends AsyncTaskRunner.TaskCallback
{
    // * ************ FIELDS ************* *
    public final AnswerCallSplashService service;

    // * ************ CONSTRUCTORS ************* *
    public LoadContactsTask(AnswerCallSplashService service)
    {
        this.service = service;
    }

    @Override
    public Object doInBackground() throws Throwable
    {
        Cursor cursor = null;
        try {
            // Clearing first makes a repeated load replace the list instead of appending
            // duplicates. If the query then fails, the list is left empty.
            service.contacts.clear();
            // Phone.CONTENT_URI gives one row per phone number, so a contact with two numbers
            // yields two ContactBean entries.
            cursor = service.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null)
            {
                String id, name, number, photoUri, ringTone;
                while (cursor.moveToNext())
                {
                    id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    ringTone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE));
                    ContactBean entity = new ContactBean(id, number, name, photoUri, ringTone);
                    service.contacts.add(entity);
                }
            }
        } catch (Exception e)
        {
            // Failures are printed and then dropped. The rows read before the failure stay in the
            // list, and the method still returns it rather than throwing.
            e.printStackTrace();
        } finally {
            if (cursor !=null)
            {
                cursor.close();
            }
        }
        // This is the service's own list, not a copy, so the view receives the shared instance.
        return service.contacts;
    }

    @Override
    public void onSuccess(Object result)
    {
        final ArrayList<ContactBean> beans = (ArrayList<ContactBean>) result;
        service.contactsLoading = false;
        // A null list or a missing splash view leaves contactsLoaded false, though loading has
        // ended.
        if (beans != null && service.splashView != null)
        {
            service.contactsLoaded = true;
            service.splashView.setContacts(beans);
        }
    }

    @Override
    public void onFail(Throwable t)
    {
        service.contactsLoading = false;
    }
}
