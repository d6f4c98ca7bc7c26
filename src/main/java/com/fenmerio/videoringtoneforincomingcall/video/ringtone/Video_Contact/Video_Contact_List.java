/*
 * Contact picker that reads every phone row, sorted by display name, into two parallel lists: rows
 * holds the "name\nnumber" labels shown in a multiple-choice ListView, and numbers holds the bare
 * numbers at the same indexes. The select-all box and the Done button both walk numbers by index
 * and rely on list position i matching numbers entry i. Done packs the ticked numbers and a flag
 * into the result and finishes.
 */
package com.fenmerio.videoringtoneforincomingcall.video.ringtone.Video_Contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmerio.videoringtoneforincomingcall.video.ringtone.R;

import java.util.ArrayList;

/**
 * Lists the phone's contacts to tick. Done returns "CheckAllSelect" (every contact ticked) and
 * "Data_V", the ticked numbers.
 */
public class Video_Contact_List extends AppCompatActivity {
    public ListView contactList;
    public CheckBox allCheck;
    /**
     * Same order and length as the adapter's rows. A contact with several numbers appears once per
     * number.
     */
    public ArrayList<String> numbers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_contact_list);
        contactList = findViewById(R.id.lvContacts);
        allCheck = findViewById(R.id.cbAll);
        Button doneButton = findViewById(R.id.btnDone);

        ArrayList<String> rows = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: 0 is the name and 1 is the number.
                String number = cursor.getString(1);
                rows.add(cursor.getString(0) + "\n" + number);
                numbers.add(number);
            }
            cursor.close();
        }
        contactList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        contactList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));

        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unticking the box clears every row, including rows ticked by hand.
                for (int i = 0; i < numbers.size(); i++) {
                    contactList.setItemChecked(i, isChecked);
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                for (int i = 0; i < numbers.size(); i++) {
                    if (contactList.isItemChecked(i)) {
                        picked.add(numbers.get(i));
                    }
                }
                Intent result = new Intent();
                // Three contacts with all three ticked gives true, two of three gives false, and
                // an empty phone book always gives false.
                result.putExtra("CheckAllSelect", !numbers.isEmpty() && picked.size() == numbers.size());
                // The ArrayList goes through the Serializable overload, so readers fetch it with
                // getSerializableExtra.
                result.putExtra("Data_V", picked);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
