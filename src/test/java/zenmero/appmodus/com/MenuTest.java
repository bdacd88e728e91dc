/*
 * Walks the menu grid before and after login. parcourir() checks that the grid has as many entries
 * as expected icons, that each cell shows its icon and its item's name, and that tapping it starts
 * the matching screen. It returns the started intents so their extras can be checked. The first
 * four entries are the same in both states, and the rest change with the session.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTestBase {

	/** Clicks every entry of the menu grid: each must show its icon and name and open its screen. */
	private static Intent[] parcourir(int[] icones, Class<?>[] ecrans) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		GridView grille = (GridView) menu.findViewById(R.id.gridviewDP);
		assertEquals(icones.length, grille.getAdapter().getCount());
		Intent[] ouverts = new Intent[icones.length];
		for (int i = 0; i < icones.length; i++) {
			View case_ = grille.getAdapter().getView(i, null, grille);
			ImageView icone = (ImageView) case_.findViewById(R.id.ivImage1);
			// Icons are compared by the drawable resource they were created from.
			assertEquals(icones[i], shadowOf(icone.getDrawable()).getCreatedFromResId());
			assertEquals(((classCategorie) grille.getAdapter().getItem(i)).getcategorylName(), ((TextView) case_.findViewById(R.id.tvTitre)).getText().toString());
			// The started intent is read right after each tap, so entries and screens are matched
			// one to one in grid order.
			grille.performItemClick(case_, i, i);
			ouverts[i] = shadowOf(menu).getNextStartedActivity();
			assertEquals(ecrans[i].getName(), ouverts[i].getComponent().getClassName());
		}
		return ouverts;
	}

	@Test
	public void menuEntriesFollowLoginStateAndOpenTheirScreens() throws Exception {
		// Settings and notifications both open ParametreActivity.
		Class<?>[] communs = { MainActivity.class, HistoriqueActivity.class, ParametreActivity.class, ParametreActivity.class };
		Intent[] ouverts = parcourir(
				new int[] { R.drawable.ico_accueil, R.drawable.ico_histrorique, R.drawable.ico_setting, R.drawable.ico_notification,
						R.drawable.ico_connecter, R.drawable.ico_entreprise, R.drawable.ico_info },
				new Class<?>[] { communs[0], communs[1], communs[2], communs[3], connecter.class, Guide_Inscription_Activity.class, article.class });
		// The info entry passes the store page address in "lien".
		assertEquals("https://play.google.com/store/apps/details?id=zenmero.appmodus.com", ouverts[6].getStringExtra("lien"));

		seConnecter("karim@exemple.dz", "secret123");
		// After login there are ten entries; the walk also taps the logout entry, whose target is
		// home.
		ouverts = parcourir(
				new int[] { R.drawable.ico_accueil, R.drawable.ico_histrorique, R.drawable.ico_setting, R.drawable.ico_notification,
						R.drawable.ico_entreprise, R.drawable.ico_carte, R.drawable.ico_position, R.drawable.ico_psw,
						R.drawable.ico_connecter, R.drawable.ico_info },
				new Class<?>[] { communs[0], communs[1], communs[2], communs[3], ListProfilActivity.class, contact.class, article.class,
						change_psw.class, MainActivity.class, article.class });
		// ouverts[5] is the map entry, which passes the account name to contact. ouverts[6] is the
		// position entry, which passes a type and a latitude to article.
		assertEquals("Karim Benali", ouverts[5].getStringExtra("name"));
		assertEquals("120", ouverts[6].getStringExtra("type"));
		assertEquals("36.7650", ouverts[6].getStringExtra("lat"));
		// "Me déconnecter" dropped the session
		assertNull(new Manger(RuntimeEnvironment.getApplication()).login_check());
	}
}
