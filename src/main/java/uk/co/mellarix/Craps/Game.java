package uk.co.mellarix.Craps;

import java.util.InputMismatchException;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Scanner;

public class Game {
	private boolean gameRunning;
	private Player playerOne;
	private Scanner in;
	
	public Game()
	{
		gameRunning = false;
		playerOne = new Player();
		in = new Scanner(System.in);
	}
	
	/*
	 * Description: rollDice simulates rolling dice and returns the total score
	 * Input: rollDice takes the number of dice to roll and the number of sides 
	 * on each die.
	 * Output: rollDice makes no output.
	 */
	public int rollDice(int numberOfDice, int numberOfSides)
	{
		Random generator = new Random();
		int diceTotal = 0;
		for (int i = 0; i < numberOfDice; i++)
		{
			// nextInt returns 0 to sides minus one, so adding one gives a face from 1 to
			// numberOfSides.
			diceTotal += generator.nextInt(numberOfSides) + 1;	
		}
		return diceTotal;
	}
	
	public void showInstructions()
	{
		System.out.println("Craps is a game of chance. You start with $1000. Place bets on the roll of \n" + 
				"the dice. Specify your stake and choose to bet on either 2 or 12, 4 or 10, or\n" + 
				"6 or 8. The payouts are as follows:\n\nBet\t\tPayout\n2 or 12\t\t5:1\n4 or 10"
				+ "\t\t2.5:1\n6 or 8\t\t1.5:1\n\n");
	}
	
	public boolean isRunning()
	{
		return gameRunning;
	}
	
	public void startGame()
	{
		gameRunning = true;
	}
	
	public void processGame()
	{
		//Check that the player has not run out of money
		if (playerOne.getFunds() < 1.0)
		{
			System.out.println("You've run out of money! Better get the hell out of here"
					+ " before they find out!");
			gameRunning = false;
			return;
		}
		
		//Get the player's stake
		System.out.println("You currently have $" + playerOne.getFunds() + " to your name.");
		System.out.println("How much would you like to bet?\n");
		int betAmount = 0;
		// Keep asking for a bet if invalid amount entered
		while(betAmount <= 0)
		{
			try{
				betAmount = in.nextInt();
			} catch(InputMismatchException e){
				// Skip the rest of the line, so the next pass reads a new answer.
				in.nextLine();
				betAmount = 0;
				System.err.println("Please enter an integer value");
			} catch(NoSuchElementException e){
				gameRunning = false;
				return;
			}
		}
		//place bet
		if (playerOne.placeBet(betAmount))
		{
			//Determine the type of bet
			System.out.println("Please enter the type of bet you wish to place:\n"
					+ "1 = 2 or 12, 2 = 4 or 10, 3 = 6 or 8");
			int betType = 0;
			//Keep asking for a bet if an invalid type is entered
			while (betType == 0)
			{
				try{
					betType = in.nextInt();
					if (betType < 1 || betType > 3)
					{
						System.err.println("Please enter an integer value between 1 and 3.");
						betType = 0;				
					}
				} catch(InputMismatchException e){
					in.nextLine();
					betType = 0;
					System.err.println("Please enter an integer value between 1 and 3.");
				} catch(NoSuchElementException e){
					gameRunning = false;
					return;
				}
			}
				
			//Call the rollDice method to determine the 2 dice roles
			int result = rollDice(2, 6);
			System.out.println("You roll the dice and score a " + result);
				
			//process the result of the dice
			switch (result)
			{
				case 2:
				case 12:
					if (betType == 1)
					{
						System.out.println("Well done!");
						System.out.println("You win $" + playerOne.getStake() * 5 + "!");
						// Credits six times the stake because placeBet already took the stake out
						// of funds; a $10 bet shows a $50 win and adds $60.
						playerOne.addFunds(playerOne.getStake() * 6);
					}
					else
					{
						System.out.println("Hard luck!");
					}
					break;
				case 4:
				case 10:
					if (betType == 2)
					{
					System.out.println("Well done!");
					System.out.println("You win $" + playerOne.getStake() * 2.5 + "!");
					// Same rule at 2.5:1: a $10 bet shows $25 won and adds $35 back, so funds can
					// become fractional.
					playerOne.addFunds(playerOne.getStake() * 3.5);
					}
					else
					{
						System.out.println("Hard luck!");
					}
					break;			
				case 6:
				case 8:
					if(betType == 3)
					{
						System.out.println("Well done!");
						System.out.println("You win $" + playerOne.getStake() * 1.5 + "!");
						// At 1.5:1 a $10 bet shows $15 won and adds $25 back.
						playerOne.addFunds(playerOne.getStake() * 2.5);
					}
					else
					{
						System.out.println("Hard luck!");
					}
					break;
				// Totals 3, 5, 7, 9 and 11 are never covered by any bet type and always lose.
				default:
					System.out.println("Hard luck!");
			}
		}
		else
		{
			System.out.println("You don't have enough cash to cover that bet!\n");
		}
	}
}
