package uk.co.mellarix.Craps;

public class Craps {

	public static void main(String[] args) {
		// Create game and show instructions
		Game myGame = new Game();
		myGame.showInstructions();
		
		// Once players starts, process the game in a repeating loop
		myGame.startGame();
		// The loop ends only when processGame sets gameRunning to false, which happens once funds
		// drop below one dollar, the smallest stake, or the input ends.
		while (myGame.isRunning())
		{
			myGame.processGame();
		}

	}

}
