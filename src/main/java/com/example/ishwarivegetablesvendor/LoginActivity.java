/*
 * Checks that both login fields hold text, then signs in to Firebase with email and password while
 * a progress dialog shows. The result comes back through the task's listeners. On success the
 * dialog is dismissed, MainActivity starts and this screen finishes. On failure the dialog is
 * dismissed and an error toast shows the exception's message.
 */
package com.example.ishwarivegetablesvendor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Signs the user in with Firebase Auth and then opens MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtLoginId, edtLoginPassword;
    Button btnLogin;
    private FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        firebaseAuth = FirebaseAuth.getInstance();
        edtLoginId = findViewById(R.id.edt_login_id);
        edtLoginPassword = findViewById(R.id.edt_login_password);
        btnLogin = findViewById(R.id.btn_login);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = edtLoginId.getText().toString();
                String strPassword = edtLoginPassword.getText().toString();

                // Only a truly empty field is refused here; a field holding just spaces counts as
                // filled and goes on to the sign-in call.
                if (strEmail.equals("") || strPassword.equals("")) {
                    Toast.makeText(LoginActivity.this, "Enter All Fields", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog shown here is dismissed in both the success and the failure listener,
                // so either outcome of the sign-in task closes it.
                MyCustomProgressDialog.showDialog(LoginActivity.this, "Logging in..");
                firebaseAuth.signInWithEmailAndPassword(strEmail, strPassword).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        MyCustomProgressDialog.dismissDialog(LoginActivity.this);
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        MyCustomProgressDialog.dismissDialog(LoginActivity.this);
                        // The exception's message carries the reason the sign-in task failed, so
                        // the toast tells the user why, not only that it failed.
                        TastyToast.makeText(LoginActivity.this, "Login Failed: " + e.getMessage(), TastyToast.LENGTH_SHORT, TastyToast.ERROR);
                    }
                });
            }
        });
    }
}
