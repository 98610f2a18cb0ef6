/*
 * Library menu for employees: three cards open the issued-books screen, the book search and the
 * returned-book history. Each tap starts a new activity with no extras, and this screen stays on
 * the back stack underneath it. The toolbar's back arrow simply finishes this screen.
 */
package com.dornenix.sanskar.employee.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dornenix.sanskar.R;
import com.dornenix.sanskar.common.global.Global_Method;
import com.dornenix.sanskar.student.activities.Student_Library_Search_Activity;

public class Employee_Library_Activity extends AppCompatActivity {

    private static final String TAG = "Employee_Library_Activi";

    private CardView mIssuedBook, mSearhBook, mHistoryBook, mQuestBook;

    private ProgressDialog progressDialog;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_library);
        init();
    }

    private void init() {
        mIssuedBook = findViewById(R.id.issued_book);
        mSearhBook = findViewById(R.id.book_search);
        mHistoryBook = findViewById(R.id.book_history);

        progressDialog = new Global_Method().ProgressDialog(this);

        // This layout uses its own toolbar id, library_toolbar, instead of toolbar.
        toolbar = findViewById(R.id.library_toolbar);
        toolbar.setTitle("Library");
        setSupportActionBar(toolbar);
        // getSupportActionBar() only has a value once setSupportActionBar() has run just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        mIssuedBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in=new Intent(getApplicationContext(),Employee_Library_Issued_Book_Activity.class);
                startActivity(in);

            }
        });

        mSearhBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The search card reuses the student-side search activity.
                Intent in=new Intent(getApplicationContext(), Student_Library_Search_Activity.class);
                startActivity(in);

            }
        });

        mHistoryBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in=new Intent(getApplicationContext(),Employee_Library_History_Activity.class);
                startActivity(in);

            }
        });

    }

}
