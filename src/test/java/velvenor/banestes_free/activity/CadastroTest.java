/*
 * Robolectric tests of the Cadastro sign-up screen, run against in-memory Firebase classes. Most
 * tests go through cadastrar, which fills the name, e-mail, password and phone fields, clicks the
 * sign-up button and runs pending main-thread work. They then check the profile values saved under
 * Usuarios/<uid>, the latest toast, the next activity started, or whether the screen is finishing.
 * Each test that signs up uses its own e-mail.
 */
package velvenor.banestes_free.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import velvenor.banestes_free.MainActivity;
import velvenor.banestes_free.R;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CadastroTest {

    /**
     * Fields are filled in the order nome, e-mail, senha, celular, so campos must hold at least
     * four values; fewer throws ArrayIndexOutOfBoundsException.
     */
    private Cadastro cadastrar(String... campos) {
        Cadastro c = Robolectric.setupActivity(Cadastro.class);
        int[] ids = {R.id.ed_nome, R.id.ed_email, R.id.ed_senha, R.id.ed_celular};
        for (int i = 0; i < 4; i++) {
            ((EditText) c.findViewById(ids[i])).setText(campos[i]);
        }
        c.findViewById(R.id.bt_cadastrar).performClick();
        // Runs everything the click posted to the main thread, so toasts and started activities
        // are in place before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void cadastroGravaPerfilEAbreMainActivity() {
        Cadastro c = cadastrar("Ana", "ana@x", "123", "2799");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Pairs of child key and expected value under Usuarios/<uid>. The loop reads the key at i
        // and the value at i+1, so i=0 checks that Usuarios/<uid>/nome holds "Ana".
        Object[] perfil = {"nome", "Ana", "email", "ana@x", "id", uid, "celular", "2799", "id_asaas", "", "2131558473/pro", false};
        for (int i = 0; i < perfil.length; i += 2) {
            assertEquals(perfil[i + 1], FirebaseDatabase.getInstance().getReference("Usuarios/" + uid + "/" + perfil[i]).getValue());
        }
        Intent proxima = shadowOf(c).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), proxima.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag Cadastro adds also fails this check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, proxima.getFlags());
        assertTrue(c.isFinishing());
    }

    @Test
    public void campoVazioPedeOCampo() {
        Cadastro c = cadastrar("", "bia@x", "123", "2799");
        assertEquals("Informe seu nome", ShadowToast.getTextOfLatestToast());
        cadastrar("Bia", "bia@x", "123", "");
        assertEquals("Informe seu número de celular", ShadowToast.getTextOfLatestToast());
        // This checks only the activity refused for the blank name; the second activity is not
        // checked for a started activity.
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void emailJaCadastradoMostraErro() {
        // Registers the e-mail first, so the sign-up below is rejected as a duplicate.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("caio@x", "123");
        Cadastro c = cadastrar("Caio", "caio@x", "456", "2799");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro a criar usuario."));
        // After a failed sign-up, the screen stays open.
        assertFalse(c.isFinishing());
    }

    @Test
    public void setaVoltarFechaATela() {
        Cadastro c = Robolectric.setupActivity(Cadastro.class);
        // The action bar must have the DISPLAY_HOME_AS_UP bit set, which shows the up arrow.
        assertNotEquals(0, c.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        shadowOf(c).clickMenuItem(android.R.id.home);
        assertTrue(c.isFinishing());
    }

    @Test
    public void dataFinalDaquiAUmAno() {
        // The expected value is today plus one year, written as two-digit day, two-digit month and
        // four-digit year separated by slashes.
        assertEquals(String.format("%1$td/%1$tm/%1$tY", LocalDate.now().plusYears(1)), Cadastro.getDataFinal());
    }
}
