package application;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

/**
 * The trend graph of the statistics dialog: the running balance of wins less losses, one step a
 * game, oldest first, read from G.wlTrend ('1' a win, '0' a loss).
 */
public class TrendCanvas extends Canvas {

	DialogStat D;

	public TrendCanvas(DialogStat d) {
		// Fits inside the trend panel below its title
		super(205, 55);
		D = d;
	}

	public void drawGraph() {
		GraphicsContext gc = getGraphicsContext2D();
		gc.clearRect(0, 0, getWidth(), getHeight());
		String trend = D.G.wlTrend;
		int n = trend.length();
		if (n == 0) return;
		// The scale fits the highest and lowest balance reached, and at least one game each way.
		int bal = 0, max = 1, min = -1;
		for (int i = 0; i < n; i++) {
			bal += trend.charAt(i) == '1' ? 1 : -1;
			max = Math.max(max, bal);
			min = Math.min(min, bal);
		}
		double dx = getWidth() / n;
		double dy = getHeight() / (max - min);
		double y0 = max * dy;
		gc.setStroke(Color.GRAY);
		gc.strokeLine(0, y0, getWidth(), y0);
		gc.setStroke(Color.BLUE);
		gc.setLineWidth(2);
		bal = 0;
		double x = 0, y = y0;
		for (int i = 0; i < n; i++) {
			bal += trend.charAt(i) == '1' ? 1 : -1;
			double nx = (i + 1) * dx, ny = y0 - bal * dy;
			gc.strokeLine(x, y, nx, ny);
			x = nx;
			y = ny;
		}
	}
}
