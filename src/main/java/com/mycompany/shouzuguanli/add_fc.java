/*
 * Adds a group name to the stored list. On each button press it reads the name, checks it against
 * the current list, stores it and closes the screen. An empty or duplicate name only shows a toast
 * and leaves the screen open.
 */
package com.mycompany.shouzuguanli;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

/**
 * 添加房源组: 名称加到 "default" 的 "fangchan_list", 用 "&&&" 连接
 */
public class add_fc extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fc);
        setTitle("添加房源组");
        final EditText add_fc_ed_name = findViewById(R.id.add_fc_ed_name);
        Button add_fc_btn_add = findViewById(R.id.add_fc_btn_add);
        add_fc_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fc_name = add_fc_ed_name.getText().toString();
                SharedPreferences sp_default = getSharedPreferences("default", MODE_PRIVATE);
                // The list is read again on every click, so names stored since the screen opened
                // are checked too.
                String fangchan_list = sp_default.getString("fangchan_list", "");
                if (fc_name.equals("")) {
                    Toast.makeText(add_fc.this, "请先填写房源组名称", Toast.LENGTH_SHORT).show();
                } else if (!fangchan_list.equals("") && Arrays.asList(fangchan_list.split("&&&")).contains(fc_name)) {
                    Toast.makeText(add_fc.this, "房源组名称已存在,请换个名称", Toast.LENGTH_SHORT).show();
                } else {
                    // The first name is stored alone and later ones after '&&&', for example 阳光小区
                    // and then 阳光小区&&&幸福公寓. commit writes synchronously, so the list is saved
                    // before finish returns to the previous screen.
                    sp_default.edit().putString("fangchan_list", fangchan_list.equals("") ? fc_name : fangchan_list + "&&&" + fc_name).commit();
                    Toast.makeText(add_fc.this, "添加完毕", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
