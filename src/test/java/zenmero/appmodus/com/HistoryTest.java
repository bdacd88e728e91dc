/*
 * Checks the history screen against searches run before it opens. A search word is listed, and a
 * tap on it repeats that search. With no history, panel2 shows, and its sign-up button leads to
 * the guide or, once logged in, to the add-profile screen. chercher() runs a search through the
 * results screen with empty region and category.
 */
package zenmero.appmodus.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryTest extends AppTestBase {

	private static ListView chercher(String mot) throws Exception {
		return chercher(new Intent().putExtra("region", "").putExtra("mot", mot).putExtra("cat", ""));
	}

	private static ListView chercher(Intent i) throws Exception {
		resultat r = Robolectric.buildActivity(resultat.class, i).setup().get();
		// A search ends either with panel2 visible or with a list adapter set, so the wait accepts
		// both outcomes.
		waitUntil(() -> r.findViewById(R.id.panel2).getVisibility() == View.VISIBLE
				|| ((ListView) r.findViewById(R.id.liste)).getAdapter() != null);
		return (ListView) r.findViewById(R.id.liste);
	}

	@Test
	public void historyListsCachedSearchesAndTapSearchesAgain() throws Exception {
		chercher("garage auto");
		HistoriqueActivity h = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		ListView liste = (ListView) h.findViewById(R.id.liste);
		// One search leaves exactly one history entry, the search word itself.
		assertEquals(1, liste.getAdapter().getCount());
		assertEquals("garage auto", liste.getAdapter().getItem(0));
		assertEquals(View.GONE, h.findViewById(R.id.panel2).getVisibility());

		liste.performItemClick(null, 0, 0);
		Intent again = shadowOf(h).getNextStartedActivity();
		assertEquals(resultat.class.getName(), again.getComponent().getClassName());
		assertEquals("garage auto", again.getStringExtra("mot"));
		// The intent from the history tap is run as a new search, and its first result must match
		// the original search.
		ListView found = chercher(again);
		assertEquals("Garage Auto Benali", ((classActus) found.getAdapter().getItem(0)).getTitre());
	}

	@Test
	public void noHistoryShowsPanel2AndSignUpButtonFollowsSession() throws Exception {
		// no folder yet, then a folder emptied by a search that found nothing
		HistoriqueActivity h = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		assertEquals(View.VISIBLE, h.findViewById(R.id.panel2).getVisibility());
		// After a search that finds nothing, the history list has an adapter but zero rows, and
		// panel2 is still visible.
		chercher("zzzintrouvable");
		h = Robolectric.buildActivity(HistoriqueActivity.class).setup().get();
		assertEquals(View.VISIBLE, h.findViewById(R.id.panel2).getVisibility());
		assertEquals(0, ((ListView) h.findViewById(R.id.liste)).getAdapter().getCount());

		// The same button switches its target with the session, checked on the same screen
		// instance without rebuilding it.
		h.findViewById(R.id.btn_inscription).performClick();
		assertEquals(Guide_Inscription_Activity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
		seConnecter("karim@exemple.dz", "secret123");
		h.findViewById(R.id.btn_inscription).performClick();
		assertEquals(AjouterProfilActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
	}
}
