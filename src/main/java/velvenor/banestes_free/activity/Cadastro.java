/*
 * Registers a new user. The button runs field checks, then creates an email/password account with
 * FirebaseAuth. Only after that succeeds does it write the profile fields under Usuarios/<uid> in
 * the Firebase Realtime Database. A blocking progress dialog stays up during the asynchronous
 * account creation. Once the writes are issued, it starts MainActivity in a fresh task and closes
 * itself. init must run before the click listener is attached, because the handlers read the
 * fields it fills.
 */
package velvenor.banestes_free.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import velvenor.banestes_free.MainActivity;
import velvenor.banestes_free.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Cadastro extends AppCompatActivity {
    private FirebaseAuth auth;
    private Button bt_cadastrar;
    private EditText ed_nome, ed_email, ed_senha, ed_celular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        //ativar botao voltar
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();


        bt_cadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                conferirDados();


            }
        });


    }
    /**
     * Any menu item, including the up arrow, closes the screen, since the item id is never
     * checked.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void conferirDados(){

        // Fields are checked in order, and only the first empty one is reported. Text is not
        // trimmed, so a field holding only spaces passes.
        if(ed_nome.getText().toString().length() == 0 ) {
            toast("Informe seu nome");
        }else  if(ed_email.getText().toString().length() == 0 ) {
            toast("Informe seu email");
        }else  if(ed_senha.getText().toString().length() == 0 ) {
            toast("Informe sua senha");
        }else  if(ed_celular.getText().toString().length() == 0 ) {
            toast("Informe seu número de celular");
        }else {
            createUser(ed_email.getText().toString(), ed_senha.getText().toString());
        }

    }

    private void createUser( String email, String senha){


        // Made non-cancelable so the user cannot submit again while the request runs. Both
        // branches of onComplete dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Aguarde um instante estamos criando seu usuario...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Passing this ties the listener to the activity, so Firebase drops it if the activity
        // stops before the task completes.
        auth.createUserWithEmailAndPassword(email, senha).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if(!task.isSuccessful()){
                    Toast.makeText(Cadastro.this, "Erro a criar usuario."+task.getException(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                }else {
                    progressDialog.dismiss();
                    inserirDados();
                }


            }

        });
    }

    private void inserirDados(){
        // A successful createUserWithEmailAndPassword signs the new user in, so getCurrentUser
        // returns that user here. Each field is a separate setValue whose result is never awaited.
        FirebaseUser usuario =FirebaseAuth.getInstance().getCurrentUser();


        FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/nome").setValue(ed_nome.getText().toString());
        FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/email").setValue(ed_email.getText().toString());
        FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/id").setValue(usuario.getUid());
        FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/celular").setValue(ed_celular.getText().toString());
        FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/id_asaas").setValue("");


        // Compares the versao string resource. A PRO build marks the account pro with an end date
        // one year away, and any other value writes pro as false.
        if(getResources().getString(R.string.versao).equals("PRO")){
            FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/2131558473/pro").setValue(true);

            FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/2131558473/dataFinal").setValue(getDataFinal());
        }else{

            FirebaseDatabase.getInstance().getReference("Usuarios/"+usuario.getUid()+"/2131558473/pro").setValue(false);

        }

        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from MainActivity
        // cannot return to this sign-up screen.
        Intent NovaActivity = new Intent(this, MainActivity.class);
        NovaActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NovaActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(NovaActivity);

        finish();

    }
    /**
     * Adds one year to the current date and formats it as dd/MM/yyyy, so a date of 05/03 in year Y
     * becomes 05/03 in year Y+1. A leap-day date is clamped by Calendar to 28/02.
     */
    public static String getDataFinal(){
        SimpleDateFormat formarter_dia_mes_ano= new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR,1);
        Date data_mes = c.getTime();
        return formarter_dia_mes_ano.format(data_mes);
    }

    private void toast (String mensagem){
        Toast.makeText(this,mensagem, Toast.LENGTH_SHORT).show();

    }

    /**
     * Must run after setContentView, because findViewById searches the layout inflated there.
     */
    private void init(){
        auth = FirebaseAuth.getInstance();
        bt_cadastrar = findViewById(R.id.bt_cadastrar);
        ed_celular = findViewById(R.id.ed_celular);
        ed_nome = findViewById(R.id.ed_nome);
        ed_email= findViewById(R.id.ed_email);
        ed_senha= findViewById(R.id.ed_senha);
    }
}
