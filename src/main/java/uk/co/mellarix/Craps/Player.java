package uk.co.mellarix.Craps;

public class Player {
	
	//initialise funds
	private double funds;
	private int stake;
	
	Player()
	{
		funds = 1000.0;
		stake = 0;
	}

	/*
	 * Description: placeBet allows the player to place a bet of a specified amount
	 * Input: betAmount 
	 * Output: true if the bet is allowed, false if the stake is too high
	 */
	public boolean placeBet(int betAmount)
	{
		// A bet equal to the whole balance is allowed and leaves funds at zero, which ends the
		// game next round.
		if(betAmount > funds)
		{
			return false;
		}
		else
		{
			// The stake is kept so processGame can compute the payout after the roll.
			stake = betAmount;
			funds -= betAmount;
			
			return true;
		}
	}
	
	public double getFunds()
	{
		return funds;
	}
	
	public void addFunds(double amount)
	{
		funds += amount;
	}
	
	public int getStake()
	{
		return stake;
	}
	
}
