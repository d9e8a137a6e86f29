/*
 * Decodes one incoming message by reading a short type name off the stream, then building the
 * object that type's class reads from the rest of the stream. A static table maps each wire name
 * to a numeric id. Every name in the table ends in "1". createMessage looks the name up and
 * switches on that id to call the matching class's stream constructor, which reads the message
 * body. An unregistered name yields null instead of an exception. The table and the switch are
 * kept in step by hand, so a new type needs both an entry here and a case below to produce a
 * message. All callers share the one instance from getInstance, and the table is filled once
 * during class initialization and only read afterwards, so no call leaves state behind for the
 * next.
 */
package com.prirevik.titanempires.network.messages;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.*;
import com.prirevik.stream.DataStreams;
import com.prirevik.stream.MarkableInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the grunt library's MessageFactory interface, so code holding that interface type can
 * decode these messages through createMessage without naming any concrete message class.
 */
public class MessageFactory implements com.prirevik.grunt.MessageFactory {

	/**
	 * Created during class initialization before the static block below runs, because Java runs
	 * static initializers in textual order. The empty constructor makes this harmless, but a
	 * constructor that read messageTypes would find it still null.
	 */
	private static final MessageFactory instance = new MessageFactory();

	/**
	 * Maps a wire name to the id that selects a case in createMessage. This class never writes the
	 * ids to the stream; they only link a name to a case. Renumbering would not change what is
	 * read, as long as the table and the switch change together.
	 */
	private static final Map<String, Integer> messageTypes;
	/**
	 * Bound handed to DataStreams.readBoundedString when reading the type name. The longest
	 * registered names, "RequestInAppPurchaseForVerify1" and "InAppPurchaseVerifiedAndGiven1", are
	 * already 30 characters. A longer new name would have to fit whatever limit readBoundedString
	 * enforces for this value, or the bound must grow.
	 */
	private static final int MAX_MESSAGE_TYPE_LENGTH = 30;

	static {
		// A plain HashMap is enough because it is filled only here, and createMessage only calls
		// get on it. The lookup uses String equality, so it is exact and case-sensitive: "ping1"
		// would not find "Ping1".
		messageTypes = new HashMap<String, Integer>();
		// Each put pairs a name with the id of the case that handles it. If the same name were put
		// twice, the later id would replace the earlier one, and the first case could no longer be
		// reached by that name. Two names given one id would both build the same class.
		messageTypes.put("ClientInfo1", 0);
		messageTypes.put("ErrorReport1", 1);
		messageTypes.put("LoadTime1", 2);
		messageTypes.put("DownloadTime1", 3);
		messageTypes.put("UpdateClient1", 4);
		messageTypes.put("ChangeServer1", 5);
		messageTypes.put("SuccessResponse1", 6);
		messageTypes.put("ErrorResponse1", 7);
		messageTypes.put("ReferralTracking1", 8);
		messageTypes.put("UserInfo1", 9);
		messageTypes.put("BasicUserInfo1", 10);
		messageTypes.put("PrivateUserInfo1", 11);
		messageTypes.put("ReservedBuilding1", 12);
		messageTypes.put("ObstacleData1", 13);
		messageTypes.put("Position1", 14);
		messageTypes.put("ActionResponse1", 15);
		messageTypes.put("UnitSummary1", 16);
		messageTypes.put("HeroSummary1", 17);
		messageTypes.put("GetCity1", 18);
		messageTypes.put("FindMatchResponse1", 19);
		messageTypes.put("FindMatch1", 20);
		messageTypes.put("FindMatches1", 21);
		messageTypes.put("MatchSummary1", 22);
		messageTypes.put("LeftCrossroads1", 23);
		messageTypes.put("StartAttack1", 24);
		messageTypes.put("ResourceUpdate1", 25);
		messageTypes.put("IAPVerificationRequest1", 26);
		messageTypes.put("IAPVerificationResponse1", 27);
		messageTypes.put("IAPCompletePurchase1", 28);
		messageTypes.put("AmazonVerificationRequest1", 29);
		messageTypes.put("AmazonVerificationResponse1", 30);
		messageTypes.put("Attack1", 31);
		messageTypes.put("CancelWarAttack1", 32);
		messageTypes.put("EmpireSaveAttack1", 33);
		// "RewardData1" gets id 34, and case 34 builds BonusReward, not a class named after the
		// wire name.
		messageTypes.put("RewardData1", 34);
		messageTypes.put("Tile1", 35);
		messageTypes.put("Level1", 36);
		messageTypes.put("SettingsSync1", 37);
		messageTypes.put("BattleLogs1", 38);
		messageTypes.put("NewBattle1", 39);
		messageTypes.put("BattleInfoRequest1", 40);
		messageTypes.put("BattleInfoResponse1", 41);
		messageTypes.put("VisitCity1", 42);
		messageTypes.put("ViewBattle1", 43);
		messageTypes.put("ViewBattleResponse1", 44);
		messageTypes.put("GetLevel1", 45);
		messageTypes.put("GetLevelResponse1", 46);
		messageTypes.put("GetStartLevelRewards1", 47);
		messageTypes.put("StartLevelRewards1", 48);
		messageTypes.put("SinglePlayerAttack1", 49);
		messageTypes.put("Notification1", 50);
		messageTypes.put("Ping1", 51);
		messageTypes.put("Logout1", 52);
		messageTypes.put("PerfReport1", 53);
		messageTypes.put("TestPerfReport1", 54);
		messageTypes.put("SetPlayerName1", 55);
		messageTypes.put("RequestExtendedKingdomInfo1", 56);
		messageTypes.put("ListTopPlayers1", 57);
		messageTypes.put("SendChat1", 58);
		messageTypes.put("SendReplayChat1", 59);
		messageTypes.put("UpdateChat1", 60);
		messageTypes.put("RemoveChat1", 61);
		messageTypes.put("PersonalMessageInfo1", 62);
		messageTypes.put("SendPersonalMessage1", 63);
		messageTypes.put("CreateMessageThread1", 64);
		messageTypes.put("MessageThreadSummary1", 65);
		messageTypes.put("MessageThreadExtra1", 66);
		messageTypes.put("RequestMessageThread1", 67);
		messageTypes.put("StartSkirmish1", 68);
		messageTypes.put("StartSkirmishResponse1", 69);
		messageTypes.put("Skirmish1", 70);
		messageTypes.put("FacebookUserInfo1", 71);
		messageTypes.put("GooglePlusUserInfo1", 72);
		messageTypes.put("GameCenterUserInfo1", 73);
		messageTypes.put("GameCircleUserInfo1", 74);
		messageTypes.put("GetExistingUsers1", 75);
		messageTypes.put("CreateKingdom1", 76);
		messageTypes.put("EditKingdom1", 77);
		messageTypes.put("LeaveKingdom1", 78);
		messageTypes.put("JoinKingdom1", 79);
		messageTypes.put("KickFromKingdom1", 80);
		messageTypes.put("PromoteToElder1", 81);
		messageTypes.put("DemoteFromElder1", 82);
		messageTypes.put("CrownLeader1", 83);
		messageTypes.put("AcceptKingdomMember1", 84);
		messageTypes.put("ClaimInactiveEmpire1", 85);
		messageTypes.put("ListRecommendedKingdoms1", 86);
		messageTypes.put("SearchKingdoms1", 87);
		messageTypes.put("ListDivisionKingdoms1", 88);
		messageTypes.put("UserKingdomUpdate1", 89);
		messageTypes.put("RequestWar1", 90);
		messageTypes.put("KingdomBuilderApplied1", 91);
		messageTypes.put("BlockUser1", 92);
		messageTypes.put("UnblockUser1", 93);
		messageTypes.put("SendInvite1", 94);
		messageTypes.put("ApplyKingdomBuilder1", 95);
		messageTypes.put("EnterReferralCode1", 96);
		messageTypes.put("RequestBattleLogs1", 97);
		messageTypes.put("ABTestGroups1", 98);
		messageTypes.put("ClaimAchievementReward1", 99);
		messageTypes.put("UpdateThirdPartyAchievement1", 100);
		messageTypes.put("UpdateAchievement1", 101);
		messageTypes.put("ThirdPartyAchievementUpdated1", 102);
		messageTypes.put("GetAccounts1", 103);
		messageTypes.put("GetAccountsResponse1", 104);
		messageTypes.put("ChooseAccount1", 105);
		messageTypes.put("ReconnectionComplete1", 106);
		messageTypes.put("ChatSilence1", 107);
		// A wire name and the class it builds need not share a name, because the link goes through
		// the id. For example, "BasicWarInfo1" (108) builds WarInfo, while "WarInfo1" (110) builds
		// WarInfoResponse. Check the case, not the name, when tracing what a message becomes.
		messageTypes.put("BasicWarInfo1", 108);
		messageTypes.put("RequestWarInfo1", 109);
		messageTypes.put("WarInfo1", 110);
		messageTypes.put("EmptyWarMapLocation1", 111);
		messageTypes.put("WarPlayerInfo1", 112);
		messageTypes.put("RequestWarDiff1", 113);
		messageTypes.put("WarDiff1", 114);
		messageTypes.put("SetLanguage1", 115);
		messageTypes.put("SurrenderWar1", 116);
		messageTypes.put("OnlineAttackSync1", 117);
		messageTypes.put("OpenGLExtensions1", 118);
		messageTypes.put("RequestInAppPurchaseForVerify1", 119);
		messageTypes.put("InAppPurchaseVerifiedAndGiven1", 120);
		messageTypes.put("InAppPurchaseVerified1", 121);
		messageTypes.put("InAppPurchaseError1", 122);
		messageTypes.put("BetaPurchase1", 123);
		messageTypes.put("InGameNotification1", 124);
		messageTypes.put("RemoveFriend1", 125);
		messageTypes.put("AddFriend1", 126);
		messageTypes.put("ApproveFriendRequest1", 127);
		messageTypes.put("RejectFriendRequest1", 128);
		messageTypes.put("FriendUpdate1", 129);
		messageTypes.put("UpgradeSkillResponse1", 130);
		messageTypes.put("AttackSkipped1", 131);
		messageTypes.put("StartEmpireWar1", 132);
		messageTypes.put("CancelEmpireWar1", 133);
		messageTypes.put("RequestWarBattleLogs1", 134);
		messageTypes.put("WarBattleLogs1", 135);
		messageTypes.put("ListRecentWars1", 136);
		messageTypes.put("WarResultsPlayerRow1", 137);
		messageTypes.put("CollectDefenseDiamonds1", 138);
		messageTypes.put("ChangeTutorialStep1", 139);
		messageTypes.put("ChangeTutorialExtraState1", 140);
		messageTypes.put("RequestResync1", 141);
		messageTypes.put("ClearAuthType1", 142);
		messageTypes.put("InviteUserToAdventure1", 143);
		messageTypes.put("GetAdventureData1", 144);
		messageTypes.put("BuildingFortified1", 145);
		messageTypes.put("AttackSaved1", 146);
		messageTypes.put("GiftClaimed1", 147);
		messageTypes.put("UserExtraRewardDiff1", 148);
		messageTypes.put("ReplayVerification1", 149);
		messageTypes.put("GetProfile1", 150);
		messageTypes.put("PickupBuilding1", 151);
		messageTypes.put("RandomTestResults1", 152);
		messageTypes.put("PlayerRow1", 153);
		messageTypes.put("PlayerKingdomRow1", 154);
		messageTypes.put("KingdomRow1", 155);
		messageTypes.put("KingdomFlag1", 156);
		messageTypes.put("BasicKingdomInfo1", 157);
		messageTypes.put("KingdomInfo1", 158);
		messageTypes.put("KingdomBuilder1", 159);
		messageTypes.put("KingdomBuilderInfo1", 160);
		messageTypes.put("UnitDeath1", 161);
		messageTypes.put("Achievement1", 162);
		messageTypes.put("AchievementReward1", 163);
		messageTypes.put("Item1", 164);
		messageTypes.put("Skill1", 165);
		messageTypes.put("DeployAction1", 166);
		messageTypes.put("DeployHeroAction1", 167);
		messageTypes.put("ActivateSkillAction1", 168);
		messageTypes.put("Friend1", 169);
		messageTypes.put("SocialNetworkFriendList1", 170);
		messageTypes.put("BuilderInfo1", 171);
		messageTypes.put("TutorialAct1", 172);
		messageTypes.put("ArenaAttack1", 173);
		messageTypes.put("CampaignRewards1", 174);
		messageTypes.put("GetSavingAttack1", 175);
		messageTypes.put("GetSavingAttackResponse1", 176);
		messageTypes.put("GetArena1", 177);
		messageTypes.put("ArenaHero1", 178);
		messageTypes.put("GetArenaDoors1", 179);
		messageTypes.put("SetArenaDefense1", 180);
		messageTypes.put("AdventureSummary1", 181);
		messageTypes.put("AdventureLevel1", 182);
		messageTypes.put("CardData1", 183);
		messageTypes.put("SocialGift1", 184);
		messageTypes.put("DiamondSale1", 185);
		messageTypes.put("TitanSale1", 186);
		messageTypes.put("SeasonPosition1", 187);
		messageTypes.put("LevelStatus1", 188);
		messageTypes.put("RiggedTreasureReward1", 189);
		messageTypes.put("UpdateUserTime1", 190);
		messageTypes.put("KingdomWarExtra1", 191);
		messageTypes.put("KingdomWarPlayerData1", 192);
		messageTypes.put("KingdomChatExtra1", 193);
		messageTypes.put("AchievementExtra1", 194);
		messageTypes.put("FriendExtra1", 195);
		messageTypes.put("DoQuest1", 196);
		messageTypes.put("WarZoneRoundData1", 197);
		messageTypes.put("BuyTreasureReward1", 198);
		messageTypes.put("SyncRandoms1", 199);
		messageTypes.put("ListRivalPlayers1", 200);
		messageTypes.put("RivalPlayerRow1", 201);
		messageTypes.put("TriggerRivalInfoPopup1", 202);
		messageTypes.put("RivalBucketExtra1", 203);
		messageTypes.put("TriggerKeepBundlePopup1", 204);
		messageTypes.put("UserRankUpdate1", 205);
		messageTypes.put("BootData1", 206);
		// Around here the wire names drift from the classes again: "CityData1" (207) builds City,
		// "BuildingData1" (208) builds AddedBuilding and "Action1" (212) builds ClientAction.
		messageTypes.put("CityData1", 207);
		messageTypes.put("BuildingData1", 208);
		messageTypes.put("ResyncData1", 209);
		messageTypes.put("HeroData1", 210);
		messageTypes.put("GameSync1", 211);
		messageTypes.put("Action1", 212);
		messageTypes.put("ActionGroup1", 213);
		messageTypes.put("GameSyncResponse1", 214);
		messageTypes.put("FindMatchesResponse1", 215);	
		messageTypes.put("DailyTreasureRewardUpdate1", 216);
		messageTypes.put("CombatBuildingExtra1", 217);
		messageTypes.put("FullRewardData1", 218);
		// "UserExtra1" (219) builds GameState, so searching for a UserExtra class will not lead to
		// the object this name produces.
		messageTypes.put("UserExtra1", 219);
		messageTypes.put("StoredArenaDoor1", 220);
		messageTypes.put("BattleLog1", 221);
		messageTypes.put("Battle1", 222);
		messageTypes.put("VisitCityResponse1", 223);
		messageTypes.put("Replay1", 224);
		messageTypes.put("CombatResults1", 225);
		messageTypes.put("ExtendedKingdomInfo1", 226);
		messageTypes.put("ListTopPlayersResponse1", 227);
		messageTypes.put("Chat1", 228);
		messageTypes.put("PersonalMessageExtra1", 229);
		messageTypes.put("MessageThread1", 230);
		messageTypes.put("SocialHistory1", 231);
		messageTypes.put("UserInfoResponse1", 232);
		messageTypes.put("ExistingUserInfos1", 233);
		messageTypes.put("ListRecKingdomsResponse1", 234);	
		messageTypes.put("SearchKingdomsResponse1", 235);	
		messageTypes.put("ListDivisionKingdomsResponse1", 236);	
		messageTypes.put("Achievements1", 237);	
		messageTypes.put("Event1", 238);
		messageTypes.put("WarState1", 239);
		messageTypes.put("WarKingdomInfo1", 240);
		messageTypes.put("WarBattleInfo1", 241);
		messageTypes.put("WarKingdomDiff1", 242);
		messageTypes.put("TimedEvents1", 243);
		messageTypes.put("Events1", 244);
		messageTypes.put("UpdateBuildingLocations1", 245);
		messageTypes.put("ListFriends1", 246);
		messageTypes.put("ListFriendsResponse1", 247);
		messageTypes.put("UpgradeSkill1", 248);
		messageTypes.put("ListRecentWarsResponse1", 249);
		messageTypes.put("WarResults1", 250);
		messageTypes.put("Adventures1", 251);
		messageTypes.put("SendGiftsToFriends1", 252);
		messageTypes.put("DiamondSales1", 253);
		messageTypes.put("ProfileData1", 254);
		messageTypes.put("SaveBaseLayout1", 255);
		messageTypes.put("ArmyComposition1", 256);
		messageTypes.put("GetArenaResponse1", 257);
		messageTypes.put("GetArenaDoorsResponse1", 258);
		messageTypes.put("ArenaDoor1", 259);
		messageTypes.put("AdventureData1", 260);
		messageTypes.put("UserAdventureData1", 261);
		messageTypes.put("CardPool1", 262);
		messageTypes.put("AdventureMainPath1", 263);
		messageTypes.put("AdventureSidePath1", 264);
		messageTypes.put("RiggedTreasureRewards1", 265);
		messageTypes.put("KingdomExtra1", 266);
		messageTypes.put("KingdomWarData1", 267);
		messageTypes.put("AttackSnapshot1", 268);
		messageTypes.put("QuestRewards1", 269);
		messageTypes.put("PostPurchaseUserUpdate1", 270);
		// Highest id in the table, 271. A new type would take the next free id, 272, and also
		// needs a case 272 in createMessage. Otherwise its name is recognized, but the call still
		// returns null.
		messageTypes.put("ListRivalPlayersResponse1", 271);
	}

	/**
	 * Returns the single instance created at class load. The private constructor stops other code
	 * from making more, so every caller gets the same factory.
	 */
	public static MessageFactory getInstance() {
		return instance;
	}

	/**
	 * Empty because all state is static. Class initialization finishes before getInstance can
	 * return, so the table is already filled when any caller gets the instance.
	 */
	private MessageFactory() {
	}

	/**
	 * Reads one message: first its type name, then its body, through the constructor chosen by the
	 * name's id. The stream must be positioned at the start of a type name. Returns null for an
	 * unregistered name. An IOException from reading the name or from a message constructor passes
	 * up to the caller unchanged. Example: a stream holding "Ping1" followed by its body maps to
	 * id 51, reaches case 51, and returns a new Ping built from the bytes after the name.
	 */
	@Override
	public Message createMessage(MarkableInputStream dis) throws IOException {
		// The name is consumed whether or not it is registered. This method never marks or resets
		// the stream, so after a null return the name's bytes are gone and any body that followed
		// is still unread.
		String messageName = DataStreams.readBoundedString(dis, MAX_MESSAGE_TYPE_LENGTH );
		// Kept as a boxed Integer so an unregistered name shows as null. A default of 0 would
		// wrongly select case 0 and build ClientInfo from whatever bytes follow.
		Integer messageType = messageTypes.get(messageName);
		// Must come before the switch: switching on a null Integer unboxes it and throws
		// NullPointerException instead of returning null.
		if ( messageType == null ) {
			return null;
		}

		// Starts as null, so an id that reaches no case passes through the switch and is returned
		// as null.
		Message message = null;
		// The id is unboxed for the switch. Each case hands the same stream to one constructor,
		// which continues right after the name, and then breaks, so exactly one constructor runs
		// per call.
		switch ( messageType ) {
			// Case numbers must match the ids in the static table exactly. A case under the wrong
			// number would build the wrong class and read the body with the wrong layout, leaving
			// the stream misaligned for the next message.
			case 0: message = new ClientInfo( dis ); break;
			case 1: message = new ErrorReport( dis ); break;
			case 2: message = new LoadTime( dis ); break;
			case 3: message = new DownloadTime( dis ); break;
			case 4: message = new UpdateClient( dis ); break;
			case 5: message = new ChangeServer( dis ); break;
			case 6: message = new SuccessResponse( dis ); break;
			case 7: message = new ErrorResponse( dis ); break;
			case 8: message = new ReferralTracking( dis ); break;
			case 9: message = new UserInfo( dis ); break;
			case 10: message = new BasicUserInfo( dis ); break;
			case 11: message = new PrivateUserInfo( dis ); break;
			case 12: message = new ReservedBuilding( dis ); break;
			case 13: message = new ObstacleData( dis ); break;
			case 14: message = new Position( dis ); break;
			case 15: message = new ActionResponse( dis ); break;
			case 16: message = new UnitSummary( dis ); break;
			case 17: message = new HeroSummary( dis ); break;
			// Like "GetCity1" here, some names map to a class with an extra Message or Request
			// suffix, for example "GetLevel1" (45) to GetLevelMessage and "ListTopPlayers1" (57)
			// to ListTopPlayersRequest.
			case 18: message = new GetCityMessage( dis ); break;
			case 19: message = new FindMatchResponse( dis ); break;
			case 20: message = new FindMatch( dis ); break;
			case 21: message = new FindMatches( dis ); break;
			case 22: message = new MatchSummary( dis ); break;
			case 23: message = new LeftCrossroads( dis ); break;
			case 24: message = new StartAttack( dis ); break;
			case 25: message = new ResourceUpdate( dis ); break;
			case 26: message = new IAPVerificationRequest( dis ); break;
			case 27: message = new IAPVerificationResponse( dis ); break;
			case 28: message = new IAPCompletePurchase( dis ); break;
			case 29: message = new AmazonVerificationRequest( dis ); break;
			case 30: message = new AmazonVerificationResponse( dis ); break;
			case 31: message = new Attack( dis ); break;
			case 32: message = new CancelWarAttackMessage( dis ); break;
			case 33: message = new EmpireSaveAttack( dis ); break;
			case 34: message = new BonusReward( dis ); break;
			case 35: message = new Tile( dis ); break;
			case 36: message = new Level( dis ); break;
			case 37: message = new SettingsSync( dis ); break;
			case 38: message = new BattleLogs( dis ); break;
			case 39: message = new NewBattle( dis ); break;
			case 40: message = new BattleInfoRequest( dis ); break;
			case 41: message = new BattleInfoResponse( dis ); break;
			case 42: message = new VisitCity( dis ); break;
			case 43: message = new ViewBattle( dis ); break;
			case 44: message = new ViewBattleResponse( dis ); break;
			case 45: message = new GetLevelMessage( dis ); break;
			case 46: message = new GetLevelResponse( dis ); break;
			case 47: message = new GetStartLevelRewards( dis ); break;
			case 48: message = new StartLevelRewards( dis ); break;
			case 49: message = new SinglePlayerAttack( dis ); break;
			case 50: message = new NotificationMessage( dis ); break;
			case 51: message = new Ping( dis ); break;
			case 52: message = new Logout( dis ); break;
			case 53: message = new PerfReport( dis ); break;
			case 54: message = new TestPerfReport( dis ); break;
			case 55: message = new SetPlayerName( dis ); break;
			case 56: message = new RequestExtendedKingdomInfoMessage( dis ); break;
			case 57: message = new ListTopPlayersRequest( dis ); break;
			case 58: message = new SendChatMessage( dis ); break;
			case 59: message = new SendReplayChatMessage( dis ); break;	
			case 60: message = new UpdateChat( dis ); break;
			case 61: message = new RemoveChatMessage( dis ); break;
			case 62: message = new PersonalMessage( dis ); break;
			case 63: message = new SendPersonalMessageMessage( dis ); break;
			case 64: message = new CreateMessageThreadRequest( dis ); break;
			case 65: message = new MessageThreadSummary( dis ); break;
			case 66: message = new MessageThreadExtra( dis ); break;
			case 67: message = new RequestMessageThreadMessage( dis ); break;
			case 68: message = new StartSkirmish( dis ); break;
			case 69: message = new StartSkirmishResponse( dis ); break;
			case 70: message = new Skirmish( dis ); break;
			case 71: message = new FacebookUserInfo( dis ); break;
			case 72: message = new GooglePlusUserInfo( dis ); break;
			case 73: message = new GameCenterUserInfo( dis ); break;
			case 74: message = new GameCircleUserInfo( dis ); break;
			case 75: message = new GetExistingUsersMessage( dis ); break;
			case 76: message = new CreateKingdomRequest( dis ); break;
			case 77: message = new EditKingdom( dis ); break;
			case 78: message = new LeaveKingdom( dis ); break;
			case 79: message = new JoinKingdom( dis ); break;
			case 80: message = new KickFromKingdom( dis ); break;
			case 81: message = new PromoteToElder( dis ); break;
			case 82: message = new DemoteFromElder( dis ); break;
			case 83: message = new CrownLeaderRequest( dis ); break;
			case 84: message = new AcceptKingdomMember( dis ); break;
			case 85: message = new ClaimInactiveEmpire( dis ); break;
			case 86: message = new ListRecommendedKingdomsRequest( dis ); break;
			case 87: message = new SearchKingdoms( dis ); break;
			case 88: message = new ListDivisionKingdoms( dis ); break;
			case 89: message = new UserKingdomUpdate( dis ); break;
			case 90: message = new RequestWar( dis ); break;
			case 91: message = new KingdomBuilderApplied( dis ); break;
			case 92: message = new BlockUser( dis ); break;
			case 93: message = new UnblockUser( dis ); break;
			case 94: message = new SendInviteMessage( dis ); break;
			case 95: message = new ApplyKingdomBuilder( dis ); break;
			case 96: message = new EnterReferralCode( dis ); break;
			case 97: message = new RequestBattleLogsMessage( dis ); break;
			case 98: message = new ABTestGroups( dis ); break;
			case 99: message = new ClaimAchievementReward( dis ); break;
			case 100: message = new UpdateThirdPartyAchievement( dis ); break;
			case 101: message = new UpdateAchievement( dis ); break;
			case 102: message = new ThirdPartyAchievementUpdated( dis ); break;
			case 103: message = new GetAccounts( dis ); break;
			case 104: message = new GetAccountsResponse( dis ); break;
			case 105: message = new ChooseAccount( dis ); break;
			case 106: message = new ReconnectionComplete( dis ); break;
			case 107: message = new ChatSilence( dis ); break;
			case 108: message = new WarInfo( dis ); break;
			case 109: message = new RequestWarInfo( dis ); break;
			case 110: message = new WarInfoResponse( dis ); break;
			case 111: message = new EmptyWarMapLocation( dis ); break;
			case 112: message = new WarPlayerInfo( dis ); break;
			case 113: message = new RequestWarDiff( dis ); break;
			case 114: message = new WarDiff( dis ); break;
			case 115: message = new SetLanguage( dis ); break;
			case 116: message = new SurrenderWar( dis ); break;
			case 117: message = new OnlineAttackSync( dis ); break;
			case 118: message = new OpenGLExtensions( dis ); break;
			case 119: message = new RequestInAppPurchaseForVerifyMessage( dis ); break;
			case 120: message = new InAppPurchaseVerifiedAndGiven( dis ); break;
			case 121: message = new InAppPurchaseVerified( dis ); break;
			case 122: message = new InAppPurchaseError( dis ); break;
			case 123: message = new BetaPurchase( dis ); break;
			case 124: message = new InGameNotification( dis ); break;
			case 125: message = new RemoveFriendMessage( dis ); break;
			case 126: message = new AddFriend( dis ); break;
			case 127: message = new ApproveFriendRequest( dis ); break;
			case 128: message = new RejectFriendRequest( dis ); break;
			case 129: message = new FriendUpdate( dis ); break;
			case 130: message = new UpgradeSkillResponse( dis ); break;
			case 131: message = new AttackSkipped( dis ); break;
			case 132: message = new StartEmpireWar( dis ); break;
			case 133: message = new CancelEmpireWarMessage( dis ); break;
			case 134: message = new RequestWarBattleLogs( dis ); break;
			case 135: message = new WarBattleLogs( dis ); break;
			case 136: message = new ListRecentWarsRequest( dis ); break;
			case 137: message = new WarResultsPlayerRow( dis ); break;
			case 138: message = new CollectDefenseDiamonds( dis ); break;
			case 139: message = new ChangeTutorialStep( dis ); break;
			case 140: message = new ChangeTutorialExtraState( dis ); break;
			case 141: message = new RequestResync( dis ); break;
			case 142: message = new ClearAuthType( dis ); break;
			case 143: message = new InviteUserToAdventure( dis ); break;
			case 144: message = new GetAdventureData( dis ); break;
			case 145: message = new BuildingFortified( dis ); break;
			case 146: message = new AttackSaved( dis ); break;
			case 147: message = new GiftClaimed( dis ); break;
			case 148: message = new UserExtraRewardDiff( dis ); break;
			case 149: message = new ReplayVerificationMessage( dis ); break;
			case 150: message = new GetProfile( dis ); break;
			case 151: message = new PickupBuilding( dis ); break;
			case 152: message = new RandomTestResults( dis ); break;
			case 153: message = new PlayerRow( dis ); break;
			case 154: message = new PlayerKingdomRow( dis ); break;
			case 155: message = new KingdomRow( dis ); break;
			// "KingdomFlag1" (156) builds KingdomFlags, in the plural, while the wire name is
			// singular.
			case 156: message = new KingdomFlags( dis ); break;
			case 157: message = new BasicKingdomInfo( dis ); break;
			case 158: message = new KingdomInfo( dis ); break;
			case 159: message = new KingdomBuilder( dis ); break;
			case 160: message = new KingdomBuilderInfo( dis ); break;
			case 161: message = new UnitDeath( dis ); break;
			case 162: message = new Achievement( dis ); break;
			case 163: message = new AchievementRewardMessage( dis ); break;
			case 164: message = new Item( dis ); break; 
			case 165: message = new Skill( dis ); break;
			case 166: message = new DeployAction( dis ); break;
			case 167: message = new DeployHeroAction( dis ); break;
			case 168: message = new ActivateSkillAction( dis ); break;
			case 169: message = new Friend( dis ); break;
			case 170: message = new SocialNetworkFriendList( dis ); break;
			case 171: message = new BuilderInfo( dis ); break;
			case 172: message = new TutorialAct( dis ); break;
			case 173: message = new ArenaAttack( dis ); break;
			case 174: message = new CampaignRewards( dis ); break;
			case 175: message = new GetSavingAttack( dis ); break;
			case 176: message = new GetSavingAttackResponse( dis ); break;
			case 177: message = new GetArenaMessage( dis ); break;
			case 178: message = new ArenaHero( dis ); break;
			case 179: message = new GetArenaDoorsMessage( dis ); break;
			case 180: message = new SetArenaDefenseMessage( dis ); break;
			case 181: message = new AdventureSummary( dis ); break;
			case 182: message = new AdventureLevel( dis ); break;
			case 183: message = new CardData( dis ); break;
			case 184: message = new SocialGift( dis ); break;
			case 185: message = new DiamondSale( dis ); break;
			case 186: message = new TitanSale( dis ); break;
			case 187: message = new SeasonPosition( dis ); break;
			case 188: message = new LevelStatus( dis ); break;
			case 189: message = new RiggedTreasureReward( dis ); break;
			case 190: message = new UpdateUserTime( dis ); break;
			case 191: message = new KingdomWarExtra( dis ); break;
			case 192: message = new KingdomWarPlayerData( dis ); break;
			case 193: message = new KingdomChatExtra( dis ); break;
			case 194: message = new AchievementExtra( dis ); break;
			case 195: message = new FriendExtra( dis ); break;
			case 196: message = new DoQuest( dis ); break;
			case 197: message = new WarZoneRoundData( dis ); break;
			case 198: message = new BuyTreasureReward( dis ); break;
			case 199: message = new SyncRandoms( dis ); break;
			case 200: message = new ListRivalPlayersRequest( dis ); break;
			case 201: message = new RivalPlayerRow( dis ); break;
			case 202: message = new TriggerRivalInfoPopup( dis ); break;
			case 203: message = new RivalBucketExtra( dis ); break;
			case 204: message = new TriggerKeepBundlePopup( dis ); break;
			case 205: message = new UserRankUpdate( dis ); break;
			case 206: message = new BootData( dis ); break;
			case 207: message = new City( dis ); break;
			case 208: message = new AddedBuilding( dis ); break;
			case 209: message = new ResyncData( dis ); break;
			case 210: message = new HeroData( dis ); break;
			case 211: message = new GameSync ( dis ); break;
			// Id 212 comes from the wire name "Action1", yet builds ClientAction. ActionGroup
			// (213) and ActionResponse (15) keep names that match their wire names.
			case 212: message = new ClientAction( dis ); break;
			case 213: message = new ActionGroup( dis ); break;
			case 214: message = new GameSyncResponse(dis); break;
			case 215: message = new FindMatchesResponse ( dis ); break;
			case 216: message = new DailyTreasureRewardUpdate ( dis ); break;
			case 217: message = new CombatBuildingExtra( dis ); break;
			case 218: message = new FullRewardData( dis ); break;
			// Id 219 is "UserExtra1" on the wire and builds GameState.
			case 219: message = new GameState( dis ); break;
			case 220: message = new StoredArenaDoor( dis ); break;
			case 221: message = new BattleLog( dis ); break;
			// "Battle1" (222) builds BattleEntry, while "BattleLog1" (221) and "BattleLogs1" (38)
			// build classes whose names match their wire names.
			case 222: message = new BattleEntry( dis ); break;
			case 223: message = new VisitCityResponse( dis ); break;
			case 224: message = new Replay( dis ); break;
			case 225: message = new CombatResults( dis ); break;
			case 226: message = new ExtendedKingdomInfo( dis ); break;
			case 227: message = new ListTopPlayersResponse( dis ); break;
			case 228: message = new ChatMessage( dis ); break;
			// Id 229 is registered as "PersonalMessageExtra1" but builds PersonalMessageExtra, not
			// PersonalMessage, which id 62 builds.
			case 229: message = new PersonalMessageExtra( dis ); break;
			case 230: message = new MessageThread( dis ); break;
			case 231: message = new SocialHistory( dis ); break;
			case 232: message = new UserInfoResponse( dis ); break;
			case 233: message = new ExistingUserInfos( dis ); break;
			case 234: message = new ListRecKingdomsResponse( dis ); break;
			case 235: message = new SearchKingdomsResponse( dis ); break;
			case 236: message = new ListDivisionKingdomsResponse( dis ); break;
			case 237: message = new Achievements( dis ); break;
			case 238: message = new Event( dis ); break;
			case 239: message = new WarState( dis ); break;
			case 240: message = new WarKingdomInfo( dis ); break;
			case 241: message = new WarBattleInfo( dis ); break;
			case 242: message = new WarKingdomDiff( dis ); break;
			case 243: message = new TimedEvents( dis ); break;
			// "Events1" (244) builds EventList, while "Event1" (238) builds Event.
			case 244: message = new EventList( dis ); break;
			case 245: message = new UpdateBuildingLocations( dis ); break;
			case 246: message = new ListFriends( dis ); break;
			case 247: message = new ListFriendsResponse( dis ); break;
			case 248: message = new UpgradeSkill( dis ); break;
			case 249: message = new ListRecentWarsResponse( dis ); break;
			case 250: message = new WarResults( dis ); break;
			case 251: message = new Adventures( dis ); break;
			case 252: message = new SendGiftsToFriendsMessage( dis ); break;
			case 253: message = new DiamondSales( dis ); break;
			// "ProfileData1" (254) builds PlayerProfile, and "GetProfile1" (150) builds
			// GetProfile.
			case 254: message = new PlayerProfile( dis ); break;
			case 255: message = new SaveBaseLayout( dis ); break;
			case 256: message = new ArmyComposition( dis ); break;
			case 257: message = new GetArenaResponse( dis ); break;
			case 258: message = new GetArenaDoorsResponse( dis ); break;
			case 259: message = new ArenaDoor( dis ); break;
			case 260: message = new AdventureData( dis ); break; 
			case 261: message = new UserAdventureData( dis ); break;
			case 262: message = new CardPool( dis ); break;
			case 263: message = new AdventureMainPath( dis ); break;
			case 264: message = new AdventureSidePath( dis ); break;
			case 265: message = new RiggedTreasureRewards( dis ); break;	
			case 266: message = new KingdomExtra( dis ); break;
			case 267: message = new KingdomWarData( dis ); break;
			case 268: message = new AttackSnapshot( dis ); break;
			case 269: message = new QuestRewards( dis ); break;
			case 270: message = new PostPurchaseUserUpdate( dis); break;
			// Cases run from 0 to 271 in the same order as the table, which makes it easy to check
			// by eye that each id has a case. Java rejects duplicate case labels at compile time,
			// but there is no default branch, so a missing case would go unnoticed and just return
			// null.
			case 271: message = new ListRivalPlayersResponse( dis ); break;
		}
		// Returns either the newly built message or null. In the shown table every id from 0 to
		// 271 has a case, so null here means the name was not registered. The caller must check
		// for it before using the result.
		return message;
	}
}
