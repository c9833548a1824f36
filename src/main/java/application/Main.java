/*
 * JavaFX entry point: launch ends up in start, which passes the first unnamed command-line
 * argument (or "") and the primary stage to MainPane, then shows the stage.
 */
package application;

import java.util.List;

import javafx.application.Application;
import javafx.stage.Stage;

public class Main extends Application {
	
	@Override
	public void start(Stage primaryStage) {

		try {
			// Om det skall finnas äventyrliga argument på kommandoraden: 
			List<String> args = getParameters().getUnnamed();
			String parm = "";
			if (args.size() > 0) parm = args.get(0);
			// Anropa MainPane
			MainPane M = new MainPane(parm, primaryStage);
			M.stage.setTitle("Gammon");
			primaryStage.show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		launch(args);
	}
}
