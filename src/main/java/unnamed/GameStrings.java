package unnamed;

/**
 * The game's text tables.
 */
public final class GameStrings {
    /** Lines of the win summary: level bonus, step bonus, total. */
    public static final String[] scoreLabels = {"关卡奖励", "步骤奖励", "总分"};
    /** Tutorial dialogs, by tutorial step. */
    public static final String[] tutorialTexts = {
        "欢迎！把同色的彩蛋连成一线就能消除它们。",
        "用方向键把光标移到一个彩蛋上，按中心键选中它。",
        "再把光标移到一个空格上按中心键，彩蛋会沿着空格走过去；无路可走时不会移动。",
        "横、竖或斜着连成4个或更多同色彩蛋时，它们就会消失。",
        "每消除一个彩蛋得20分，左下角的目标随之减少，目标减到0即过关。",
        "按右软键可以暂停游戏。",
        "每过7秒会落下两个新彩蛋，棋盘放满或时间用完本局结束。祝你好运！"
    };
    /** Rows of the pause menu. */
    public static final String[] menuItems = {"继续游戏", "重新开始", "游戏帮助", "返回菜单"};
    /** Prompts and the help page. */
    public static final String[] helpTexts = {
        "是否退出游戏？",
        "是否访问游戏频道？",
        "是否清除所有存档数据？",
        "是否返回主菜单？",
        "是否重新开始本关？",
        "游戏说明\n用方向键移动光标，按中心键选中一个彩蛋，再选一个空格，彩蛋会沿着空格移动过去。横、竖或斜着连成4个或更多同色彩蛋即可消除，每个得20分。\n消除彩蛋会使左下角的目标减少，在时间用完前把目标减到0即可过关，剩余时间越多奖励越高。\n每过7秒会落下两个新彩蛋，棋盘放满时本局结束。\n按右软键暂停游戏。"
    };
}
