package com.solteto.nxdashboard;

public class ScrollListenerAttacher implements Runnable {
	
	private final DashBoardWorkBookView view;
	
	public ScrollListenerAttacher(DashBoardWorkBookView invokingActivity) {
		this.view = invokingActivity;
	}

	// registers the dashboard as scroll listener once the scroll view is laid out
	@Override
	public void run() {
		// Registers the static instance rather than the held view; they match because onCreateView
		// sets instance just before posting.
		view.scrollView.getViewTreeObserver().addOnScrollChangedListener(DashBoardWorkBookView.instance);
	}
	
}
