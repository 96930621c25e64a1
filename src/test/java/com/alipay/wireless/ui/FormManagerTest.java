/*
 * Drives a FormManager through showing three forms, going back by key and by form, removing a form
 * and destroying the manager. It checks the flipper's views, the history size and the order of
 * lifecycle calls. PayForm logs each lifecycle call into one shared list, and the last check
 * compares the whole sequence. Each navigation is followed by Host.await on the current form
 * because the switch has not finished when show or back returns.
 */
package com.alipay.wireless.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class FormManagerTest {

	/**
	 * The activity returns the manager the test assigns after setup, and a null dialog creator.
	 */
	public static class ShowActivity extends Activity implements IFormShow {
		private PayFormManager manager;

		@Override
		public FormManager<? extends Form> getFormManager() {
			return manager;
		}

		@SuppressWarnings("unchecked")
		@Override
		public <T extends Activity> T getActivity() {
			return (T) this;
		}

		@Override
		public IDialogCreator getDialogCreator() {
			return null;
		}
	}

	static class PayFormManager extends FormManager<PayForm> {
		PayFormManager(IFormShow show) {
			super(show);
		}

		@Override
		protected Animation getNewFormInAnimation() {
			return null;
		}

		@Override
		protected Animation getNewFormOutAnimation() {
			return null;
		}

		@Override
		protected Animation getHistoryInAnimation() {
			return null;
		}

		@Override
		protected Animation getHistoryOutAnimation() {
			return null;
		}
	}

	/** Writes each lifecycle call into the shared log, as "name.call". */
	static class PayForm extends Form {
		private final String name;
		private final List<String> log;
		private final View view;

		PayForm(PayFormManager manager, String name, List<String> log) {
			super(manager);
			this.name = name;
			this.log = log;
			// The view is built from the manager's activity, so the manager must exist and hold
			// the activity before any form is made.
			this.view = new TextView(manager.getFormShow().getActivity());
		}

		@Override
		public View getView() {
			return view;
		}

		@Override
		public void onCreate() {
			log.add(name + ".create");
		}

		@Override
		public void onRestart() {
			log.add(name + ".restart");
		}

		@Override
		public void onStop() {
			log.add(name + ".stop");
		}

		@Override
		public void onDestroy() {
			log.add(name + ".destroy");
		}
	}

	@Test
	public void navigatesBetweenForms() {
		Host.start();
		ShowActivity activity = Robolectric.buildActivity(ShowActivity.class).setup().get();
		final PayFormManager manager = new PayFormManager(activity);
		activity.manager = manager;
		ViewFlipper container = (ViewFlipper) manager.getContainer();
		List<String> log = new ArrayList<String>();
		PayForm home = new PayForm(manager, "home", log);
		final PayForm card = new PayForm(manager, "card", log);
		final PayForm pin = new PayForm(manager, "pin", log);
		// pin keeps no history: when it is left it is destroyed rather than kept for a later
		// restart, as pin.destroy in the log shows.
		pin.setNoHistory(true);

		home.show();
		card.show();
		pin.show();
		Host.await(() -> manager.getCurrentForm() == pin);
		assertEquals(3, manager.size());
		assertSame(pin.getView(), container.getCurrentView());
		// Only the current form's view stays in the flipper, even with three forms in history.
		assertEquals(1, container.getChildCount());

		// Going back from pin stops and destroys it and restarts card, leaving two forms.
		assertTrue(manager.onKeyBack(new Class<?>[] { PayForm.class }, true));
		Host.await(() -> manager.getCurrentForm() == card);
		assertSame(card.getView(), container.getCurrentView());
		assertEquals(2, manager.size());

		// back is called on pin, which is no longer showing, yet the manager leaves card for home:
		// card is stopped and destroyed, and home is restarted.
		pin.back();
		Host.await(() -> manager.getCurrentForm() == home);
		assertSame(home.getView(), container.getCurrentView());
		assertEquals(1, manager.size());

		// Showing card again creates it anew, so the log gains a second card.create after
		// home.stop.
		card.show();
		Host.await(() -> manager.getCurrentForm() == card);
		// Removing home, which is not showing, destroys it without another stop and leaves only
		// card.
		manager.removeForm(home);
		assertEquals(1, manager.size());
		// Destroying the manager stops and destroys the current form and empties both the flipper
		// and the history.
		manager.onDestory();
		assertEquals(0, container.getChildCount());
		assertEquals(0, manager.size());
		assertEquals("[home.create, home.stop, card.create, card.stop, pin.create, pin.stop,"
				+ " pin.destroy, card.restart, card.stop, card.destroy, home.restart, home.stop,"
				+ " card.create, home.destroy, card.stop, card.destroy]", log.toString());
		// With no forms left, onKeyBack reports false.
		assertFalse(manager.onKeyBack(null, true));
	}
}
