package belvotia.smokeeffect.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import belvotia.smokeeffect.R;

/**
 * Edits the text of a text sticker. The editors open it with request 908 and a bundle of the
 * sticker's values (X, Y, wi, he, text, fontName, tColor, tAlpha, shadowColor, shadowProg, bgColor,
 * bgDrawable, bgAlpha, rotation); Done returns RESULT_OK with the same values, the text replaced.
 * Back returns nothing.
 */
public class TextActivity extends AppCompatActivity {

    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = findViewById(R.id.et_text);
        textInput.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please Enter Text First", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra("text", text));
                finish();
            }
        });
    }
}
