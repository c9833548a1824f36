/*
 * Holds every visible string of the program as a two-row table and hands out one entry by index in
 * the chosen language. setLang picks the row and get reads from it. After a switch, every later
 * get returns the other language while callers keep the same indices. The rows run parallel, 78
 * entries each (0-77), so an index names the same message in both.
 */
package application;

/**
 * All texts of the program in both languages. The index is fixed by the callers: 0-10 are the
 * icon tooltips, the rest are messages, dialog labels and names. Language 0 is English and 1 is
 * Swedish.
 */
public class Texts {

	/**
	 * One row per language, one entry per message. A new message must go in at the same index in
	 * both rows, and inserting one mid-row shifts every later index the callers use. The new-high
	 * note starts with spaces so it can follow a number directly, as "4" plus entry 59.
	 */
	String[][] texts = {
		{
			"New game", "New match", "Resign game", "Resign match", "Undo move",
			"Done", "Redo move", "Statistics", "Settings", "About and help",
			"Exit",
			"Welcome! Start a new game.",
			"No background images found",
			"Resign this game?",
			"Resign the whole match?",
			"A game is in progress.",
			"Save it before you exit?",
			"Yes", "No", "Cancel",
			"Double accepted",
			"Double declined",
			"Resuming the saved game",
			"The computer begins",
			"You begin",
			"Your turn: click the dice to roll",
			"The computer's turn",
			"Your move: drag a checker onto a star",
			"You double, the computer thinks it over ...",
			"The computer doubles. Do you accept?",
			"You won!", "You lost!",
			"Options", "Language", "Show targets", "Roll dice automatically",
			"Computer may double", "Match play", "Match length",
			"Sound", "Sound on", "Background",
			"Click the picture to choose it",
			"Match play can't be changed during a game",
			"Pips", "Game", "Black", "White",
			"Score", "Last game", "Best", "Streaks", "Wins in a row", "Losses in a row",
			"Current", "History", "Wins", "Losses", "Win rate",
			"  new high!", "", "",
			"Reset all statistics?",
			"Choose a background", "Close",
			"About", "Backgammon vs the computer", "Help",
			"Computer", "You",
			"Match", "Reset", "",
			"Window size", "Small", "Medium", "Large", "Extra large"
		},
		{
			"Nytt spel", "Ny match", "Ge upp spelet", "Ge upp matchen", "Ångra drag",
			"Klar", "Gör om drag", "Statistik", "Inställningar", "Om och hjälp",
			"Avsluta",
			"Välkommen! Starta ett nytt spel.",
			"Inga bakgrundsbilder hittades",
			"Ge upp det här spelet?",
			"Ge upp hela matchen?",
			"Ett spel pågår.",
			"Spara det innan du avslutar?",
			"Ja", "Nej", "Avbryt",
			"Dubblingen antogs",
			"Dubblingen avböjdes",
			"Det sparade spelet fortsätter",
			"Datorn börjar",
			"Du börjar",
			"Din tur: klicka på tärningarna för att slå",
			"Datorns tur",
			"Ditt drag: dra en bricka till en stjärna",
			"Du dubblar, datorn funderar ...",
			"Datorn dubblar. Antar du?",
			"Du vann!", "Du förlorade!",
			"Alternativ", "Språk", "Visa mål", "Slå tärningarna automatiskt",
			"Datorn får dubbla", "Matchspel", "Matchlängd",
			"Ljud", "Ljud på", "Bakgrund",
			"Klicka på bilden för att välja",
			"Matchspel kan inte ändras under ett spel",
			"Steg", "Spel", "Svart", "Vit",
			"Poäng", "Senaste spel", "Bästa", "Serier", "Vinster i rad", "Förluster i rad",
			"Aktuell", "Historik", "Vinster", "Förluster", "Andel vinster",
			"  nytt rekord!", "", "",
			"Nollställ all statistik?",
			"Välj en bakgrund", "Klar",
			"Om", "Backgammon mot datorn", "Hjälp",
			"Datorn", "Du",
			"Match", "Nollställ", "",
			"Fönsterstorlek", "Liten", "Mellan", "Stor", "Extra stor"
		}
	};
	/**
	 * Selects the row that get reads; it starts at English.
	 */
	int lang = 0;

	/**
	 * Reads from the current row. Example: get(0) gives New game, and Nytt spel after setLang(1).
	 * An index outside 0-77 throws ArrayIndexOutOfBoundsException.
	 */
	public String get(int i) {
		return texts[lang][i];
	}

	/**
	 * Takes the row unchecked, so a value other than 0 or 1 only fails at the next get.
	 */
	public void setLang(int l) {
		lang = l;
	}
}
