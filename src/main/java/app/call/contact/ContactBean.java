/*
 * Holds one contact's id, phone number, display name, photo URI and ringtone path as public
 * mutable strings, all set by the single constructor. toString prints every field in quotes, so a
 * null field shows as 'null'.
 */
package app.call.contact;

public class ContactBean {

    public String contactId;
    public String number;
    public String contactName;
    public String photoUri;
    public String ringTonePath;

    public ContactBean(String contactId, String number, String contactName, String photoUri, String ringTonePath) {
        this.contactId = contactId;
        this.number = number;
        this.contactName = contactName;
        this.photoUri = photoUri;
        this.ringTonePath = ringTonePath;
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "id='" + contactId + '\'' +
                ", number='" + number + '\'' +
                ", contactName='" + contactName + '\'' +
                ", photoUri='" + photoUri + '\'' +
                ", ringTonePath='" + ringTonePath + '\'' +
                '}';
    }
}
