/*
 * An activity for entering an amount, with one text field, six preset buttons and a pay button.
 * Each preset button writes its fixed amount into the shared field, and the pay button reads the
 * field's text and shows a short toast depending on it.
 */
package com.mycompany.shouzuguanli;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class dashang extends AppCompatActivity {

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashang);

        // This one field is captured by all six preset listeners and by the pay listener. As a
        // local it must stay effectively final for the anonymous classes to use it.
        EditText dashang_ed_jine = findViewById(R.id.dashang_ed_jine);

        Button dashang_btn_jine_5 = findViewById(R.id.dashang_btn_jine_5);
        // setText replaces whatever is in the field rather than adding to it, so tapping 5 and
        // then 10 leaves "10", not "510" or 15.
        dashang_btn_jine_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("5");
            }
        });

        Button dashang_btn_jine_10 = findViewById(R.id.dashang_btn_jine_10);
        dashang_btn_jine_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("10");
            }
        });

        Button dashang_btn_jine_20 = findViewById(R.id.dashang_btn_jine_20);
        dashang_btn_jine_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("20");
            }
        });

        Button dashang_btn_jine_50 = findViewById(R.id.dashang_btn_jine_50);
        dashang_btn_jine_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("50");
            }
        });

        Button dashang_btn_jine_100 = findViewById(R.id.dashang_btn_jine_100);
        dashang_btn_jine_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("100");
            }
        });

        Button dashang_btn_jine_200 = findViewById(R.id.dashang_btn_jine_200);
        dashang_btn_jine_200.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashang_ed_jine.setText("200");
            }
        });


        // No amount is parsed or converted here. The pay listener below only compares the field's
        // raw text.
        Button dashang_btn_pay = findViewById(R.id.dashang_btn_pay);
        dashang_btn_pay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if(dashang_ed_jine.getText().toString().equals("")){
                    Toast.makeText(dashang.this, "成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
