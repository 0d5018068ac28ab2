// Stand-in for the Windflow app's backend: the small fixed tables that server.js draws from
// (lots, hour poems, day officers, chat hints, products, app config). Texts are stand-in data.
'use strict';

// lot_subject values the app sends, with the names it shows for them (LotRecord.getLotSubjectDesc)
exports.subjects = { Academics: '学业', Job: '事业', Fate: '感情', Sickness: '健康', Fortune: '运势', Family: '家庭' };

exports.categoryNames = { Guanyin: '观音灵签', Jp: '浅草寺御神签', Mbti: 'MBTI福缘签', Taro: '塔罗牌' };

const opp = (a) => Object.entries(a).map(([subject, prediction]) => ({ subject, prediction }));

exports.guanyin = [
  {
    lot_index: 1, lot_index_cn: '第一签', lot_name: '钟离成道', lot_goodness: '上上签', lot_locate: '乾宫',
    lot_poem: ['开天辟地作良缘', '吉日良时万物全', '若得此签非小可', '人行忠正帝王宣'],
    lot_poem_explanation: ['天地初开，诸事皆有良好开端', '时机正好，所求之事条件齐备'],
    lot_poem_interpretation: ['此签大吉，守正而行，所谋可成'],
    lot_opportunity: opp({ 学业: '用功可成，榜上有名', 事业: '贵人提携，升迁有望', 感情: '良缘天定，宜早表心意', 健康: '身体康泰，注意作息', 运势: '诸事顺遂，步步高升', 家庭: '家宅安宁，长幼和睦' }),
    lot_story: '汉钟离得道成仙，度化世人，喻守正之人终得善果。',
  },
  {
    lot_index: 23, lot_index_cn: '第二十三签', lot_name: '董永卖身', lot_goodness: '中平签', lot_locate: '坤宫',
    lot_poem: ['欲去长江水阔茫', '前途未遂运未通', '如今丝纶常在手', '只恐鱼水不相逢'],
    lot_poem_explanation: ['前路宽阔却一时难渡', '机缘未到，宜静候时机'],
    lot_poem_interpretation: ['此签中平，先难后易，耐心等候方有转机'],
    lot_opportunity: opp({ 学业: '基础尚欠，宜补短板', 事业: '暂守本位，勿急跳槽', 感情: '缘分未到，不可强求', 健康: '小恙缠身，注意调养', 运势: '起伏不定，守成为上', 家庭: '多些体谅，家和事兴' }),
    lot_story: '董永家贫卖身葬父，孝心感动天女，终得相助。',
  },
  {
    lot_index: 47, lot_index_cn: '第四十七签', lot_name: '太白捉月', lot_goodness: '下下签', lot_locate: '坎宫',
    lot_poem: ['一轮明月照水中', '只见影儿不见踪', '愚夫当财下去取', '摸来摸去一场空'],
    lot_poem_explanation: ['所见之物如水中月影，可望不可及', '贸然求取，徒劳无功'],
    lot_poem_interpretation: ['此签不吉，虚而不实，宜看清本质再行动'],
    lot_opportunity: opp({ 学业: '心浮气躁，宜脚踏实地', 事业: '虚名难求，先求实绩', 感情: '镜花水月，莫陷空想', 健康: '防酒后失足之险', 运势: '多虚少实，谨慎为要', 家庭: '钱财之事需多商量' }),
    lot_story: '相传李白醉后入水捉月，喻追求虚幻终成空。',
  },
  {
    lot_index: 78, lot_index_cn: '第七十八签', lot_name: '包公请雷', lot_goodness: '上吉签', lot_locate: '离宫',
    lot_poem: ['家中祸患不临身', '须当谨慎防其人', '一条官星天上照', '管教妖怪永不侵'],
    lot_poem_explanation: ['家宅平安，唯需提防小人', '正气护身，邪不能侵'],
    lot_poem_interpretation: ['此签吉，持正守心，逢凶化吉'],
    lot_opportunity: opp({ 学业: '考运尚佳，持之以恒', 事业: '防人暗算，公事公办', 感情: '真心相待，莫听谗言', 健康: '有惊无险，及早就医', 运势: '正气盈身，化险为夷', 家庭: '闭门谨慎，合家平安' }),
    lot_story: '包拯为民请命，雷神相助，惩恶扬善。',
  },
];

// lot_poem_interpretation lines start with the subject names, so the reply picks the asked one
exports.jp = [
  {
    lot_index: 1, lot_index_cn: '第一番', lot_fortune: '大吉',
    lot_poem: ['七宝浮图塔', '高峰顶上安', '众人皆仰望', '莫作等闲看'],
    lot_poem_explanation: '如七宝塔立于高峰，受众人仰望，运势正盛，宜珍惜而不可轻慢。',
    lot_poem_interpretation: ['学业：成绩出众，名列前茅', '事业：声望上升，可担大任', '感情：良缘可期，彼此倾心', '健康：精力充沛，无大碍', '运势：鸿运当头，所愿皆成', '家庭：和乐融融，添福添寿'],
    lot_meaning: '好运正在顶点，保持谦逊，好事会长久。',
  },
  {
    lot_index: 17, lot_index_cn: '第十七番', lot_fortune: '吉',
    lot_poem: ['月出渐分明', '家中百事亨', '更逢微笑喜', '萧索尽皆亨'],
    lot_poem_explanation: '明月渐升，家中诸事顺利，愁闷渐散，喜事将至。',
    lot_poem_interpretation: ['学业：渐入佳境，稳步向前', '事业：积累见效，小有所成', '感情：关系升温，宜坦诚', '健康：慢慢恢复', '运势：渐渐好转', '家庭：有喜事临门'],
    lot_meaning: '好运逐渐到来，耐心经营即可。',
  },
  {
    lot_index: 35, lot_index_cn: '第三十五番', lot_fortune: '末小吉',
    lot_poem: ['盘中黑白子', '一着要先机', '天龙降甘泽', '洗出旧根基'],
    lot_poem_explanation: '如对弈需抢先机，先苦后甜，久旱逢雨，旧根基重焕生机。',
    lot_poem_interpretation: ['学业：先难后易，勤能补拙', '事业：把握时机，抢先一步', '感情：主动一些会有回应', '健康：旧疾可望好转', '运势：先抑后扬', '家庭：旧事化解，重归和睦'],
    lot_meaning: '眼下稍有波折，抓住时机则渐入佳境。',
  },
  {
    lot_index: 62, lot_index_cn: '第六十二番', lot_fortune: '凶',
    lot_poem: ['月被浮云翳', '立事有昏迷', '宿缘勤炙拜', '方得稍开眉'],
    lot_poem_explanation: '明月被浮云遮蔽，做事易糊涂，需勤勉修身，方能渐渐舒展眉头。',
    lot_poem_interpretation: ['学业：易分心，宜定计划', '事业：判断易失误，多听建议', '感情：误会较多，需耐心沟通', '健康：注意休息，防疲劳', '运势：暂时低迷，静待云开', '家庭：少争执，多包容'],
    lot_meaning: '凶签可系于签架，化解厄运，谨言慎行。',
  },
];

exports.mbti = [
  { mbti: 'INFJ', relevant_job: '心理咨询师', character_summary: ['洞察', '理想', '温和', '坚定'], introduction: '提倡者型人格，重视意义与价值，善于理解他人的内心。' },
  { mbti: 'ENTP', relevant_job: '产品经理', character_summary: ['机敏', '好奇', '善辩', '创新'], introduction: '辩论家型人格，思维跳跃，喜欢挑战常规、提出新点子。' },
  { mbti: 'ISTJ', relevant_job: '审计师', character_summary: ['务实', '可靠', '严谨', '守信'], introduction: '物流师型人格，做事有条理，重视责任与规则。' },
  { mbti: 'ESFP', relevant_job: '活动策划', character_summary: ['热情', '活泼', '随和', '乐观'], introduction: '表演者型人格，享受当下，善于带动身边人的情绪。' },
];

exports.taro = [
  { lot_index: 0, lot_index_cn: '愚者', upright_keywords: ['开始', '自由', '冒险'], reversed_keywords: ['鲁莽', '迟疑'], lot_meaning: '新的旅程即将开始，怀着好奇迈出第一步。', lot_meaning_brief: '新的开始' },
  { lot_index: 1, lot_index_cn: '魔术师', upright_keywords: ['创造', '行动', '资源'], reversed_keywords: ['空想', '欺瞒'], lot_meaning: '手中已有所需的资源，关键在于付诸行动。', lot_meaning_brief: '化想法为行动' },
  { lot_index: 2, lot_index_cn: '女祭司', upright_keywords: ['直觉', '沉静', '秘密'], reversed_keywords: ['忽视内心', '表面'], lot_meaning: '答案藏在内心深处，静下来倾听直觉。', lot_meaning_brief: '倾听内心' },
  { lot_index: 6, lot_index_cn: '恋人', upright_keywords: ['选择', '结合', '和谐'], reversed_keywords: ['失衡', '犹豫'], lot_meaning: '面临重要的选择，遵从真实的价值取向。', lot_meaning_brief: '真心的选择' },
  { lot_index: 10, lot_index_cn: '命运之轮', upright_keywords: ['转机', '循环', '机遇'], reversed_keywords: ['停滞', '逆风'], lot_meaning: '局势正在转动，顺势而为可迎来转机。', lot_meaning_brief: '时来运转' },
  { lot_index: 17, lot_index_cn: '星星', upright_keywords: ['希望', '疗愈', '灵感'], reversed_keywords: ['失望', '迷茫'], lot_meaning: '风雨之后见星光，保持希望，慢慢修复。', lot_meaning_brief: '希望与疗愈' },
];

// 时辰 poems, indexed by earthly branch (子 = 0)
exports.hourPoems = [
  ['安眠', '夜阑卧听风吹雨，铁马冰河入梦来', '陆游《十一月四日风雨大作》', '子时阳气初生，宜安睡养神。'],
  ['静守', '月落乌啼霜满天，江枫渔火对愁眠', '张继《枫桥夜泊》', '丑时夜深，心静则百事宁。'],
  ['蓄势', '鸡声茅店月，人迹板桥霜', '温庭筠《商山早行》', '寅时将晓，养精蓄锐待天明。'],
  ['苏醒', '春眠不觉晓，处处闻啼鸟', '孟浩然《春晓》', '卯时日出，万物苏醒。'],
  ['启程', '海日生残夜，江春入旧年', '王湾《次北固山下》', '辰时朝气正盛，宜开始一天的事务。'],
  ['进取', '长风破浪会有时，直挂云帆济沧海', '李白《行路难》', '巳时精力充沛，宜迎难而上。'],
  ['勤勉', '锄禾日当午，汗滴禾下土', '李绅《悯农》', '午时日正当中，勤勉之余亦需小憩。'],
  ['从容', '行到水穷处，坐看云起时', '王维《终南别业》', '未时阳气渐收，宜从容处事。'],
  ['赏景', '停车坐爱枫林晚，霜叶红于二月花', '杜牧《山行》', '申时日影西斜，不妨停步看看风景。'],
  ['珍惜', '夕阳无限好，只是近黄昏', '李商隐《登乐游原》', '酉时日落，珍惜眼前光景。'],
  ['团聚', '绿蚁新醅酒，红泥小火炉', '白居易《问刘十九》', '戌时归家，宜与亲友相聚。'],
  ['思归', '床前明月光，疑是地上霜', '李白《静夜思》', '亥时夜静，宜放下思虑准备入眠。'],
].map(([summary_word, poem, source, intro]) => ({ summary_word, poem, source, intro }));

// 建除十二神, in order from 建; the day's officer follows from the month and day branches
exports.dayOfficers = [
  ['建', ['出行', '上任', '会友'], ['动土', '开仓']],
  ['除', ['扫舍', '求医', '沐浴'], ['嫁娶', '远行']],
  ['满', ['祈福', '开市', '纳财'], ['栽种', '下葬']],
  ['平', ['修缮', '涂泥', '平治道路'], ['祈福', '开渠']],
  ['定', ['签约', '纳采', '会友'], ['诉讼', '出行']],
  ['执', ['捕捉', '纳财', '修造'], ['移徙', '开市']],
  ['破', ['求医', '拆卸'], ['嫁娶', '签约', '开市']],
  ['危', ['安床', '祭祀'], ['登高', '行船', '远行']],
  ['成', ['开市', '嫁娶', '入学'], ['诉讼']],
  ['收', ['纳财', '收账', '入仓'], ['出行', '安葬']],
  ['开', ['开市', '求职', '入宅'], ['动土', '安葬']],
  ['闭', ['筑堤', '补垣', '静养'], ['开市', '出行', '求医']],
].map(([name, good, bad]) => ({ name, good, bad }));

exports.nayin = ['海中金', '炉中火', '大林木', '路旁土', '剑锋金', '山头火', '涧下水', '城头土', '白蜡金', '杨柳木',
  '泉中水', '屋上土', '霹雳火', '松柏木', '长流水', '砂石金', '山下火', '平地木', '壁上土', '金箔金',
  '覆灯火', '天河水', '大驿土', '钗钏金', '桑柘木', '大溪水', '沙中土', '天上火', '石榴木', '大海水'];

exports.characters = {
  feifei: { name: '飞飞', paid: false },
  feipeng: { name: '飞蓬', paid: true },
  feilian: { name: '飞廉', paid: true },
};

// query hints by chat mode, then by card subject
exports.queryHints = {
  feifei: ['最近总是睡不好怎么办？', '怎样和朋友和好？', '工作压力大如何放松？', '如何面对失恋？', '怎样让自己更自信？',
    '和家人有分歧怎么沟通？', '一个人的时候很孤单怎么办？', '如何找到生活的乐趣？', '怎样调整焦虑的情绪？', '如何学会拒绝别人？'],
  feipeng: ['要不要换一份工作？', '考研还是工作？', '该不该接受这个offer？', '现在适合创业吗？', '要不要去外地发展？',
    '该不该表白？', '买房还是租房？', '要不要转行？', '继续读书值得吗？', '该选哪座城市生活？'],
  feilian: ['今年运势如何？', '我的八字五行缺什么？', '本命年要注意什么？', '近期财运怎么样？', '我适合什么行业？',
    '今年有桃花运吗？', '什么时候适合搬家？', '近期健康要注意什么？', '我的贵人在哪个方位？', '今年适合投资吗？'],
};
exports.subjectHints = {
  情感困惑: ['会遇到正缘吗？', '这段感情能走下去吗？', '如何挽回前任？', '对方心里有我吗？', '什么时候能脱单？'],
  桃花姻缘: ['今年桃花运怎么样？', '我的正缘是什么样的人？', '什么时候适合结婚？', '该怎么认识新朋友？', '异地恋能坚持吗？'],
  学业考试: ['这次考试能顺利通过吗？', '考研还是工作？', '适合学什么专业？', '怎样提高学习效率？', '出国留学顺利吗？'],
  事业发展: ['今年有升职机会吗？', '适合跳槽的时间是什么时候？', '如何处理和领导的关系？', '副业能做起来吗？', '工作中会遇到贵人吗？'],
  家庭关系: ['怎样和父母好好沟通？', '婆媳关系怎么处理？', '孩子不听话怎么办？', '家里适合买房吗？', '如何让家庭更和睦？'],
  身心健康: ['最近总是失眠怎么办？', '今年身体要注意什么？', '怎样缓解焦虑？', '适合什么运动？', '如何调整作息？'],
  流年运势: ['下半年运势如何？', '今年需要注意哪些月份？', '如何提升今年的运气？', '今年的幸运色是什么？', '今年适合出远门吗？'],
};
// the home screen's seven topic cards, in its heading order: 情感关系 ×2, 学业&事业 ×2, 家庭&健康 ×2, 运势
exports.hintCards = [
  { default_chat_mode: 'feifei', subject: '情感困惑', title: '情感困惑', hint1: '正缘何时来', hint2: '感情走向' },
  { default_chat_mode: 'feilian', subject: '桃花姻缘', title: '桃花姻缘', hint1: '桃花运势', hint2: '婚期早晚' },
  { default_chat_mode: 'feipeng', subject: '学业考试', title: '学业考试', hint1: '考试顺利', hint2: '升学选择' },
  { default_chat_mode: 'feipeng', subject: '事业发展', title: '事业发展', hint1: '升职加薪', hint2: '跳槽时机' },
  { default_chat_mode: 'feifei', subject: '家庭关系', title: '家庭关系', hint1: '亲子沟通', hint2: '家庭和睦' },
  { default_chat_mode: 'feifei', subject: '身心健康', title: '身心健康', hint1: '睡眠调理', hint2: '情绪疏导' },
  { default_chat_mode: 'feilian', subject: '流年运势', title: '流年运势', hint1: '今年运势', hint2: '开运方法' },
];

// what the buy screen sells: price in fen, amount of the item
exports.products = {
  MembershipMonthly: { desc: '月度会员：乘风客', price: 2380, amount: 1 },
  MembershipQuarterly: { desc: '季度会员：扶摇使', price: 5280, amount: 1 },
  MembershipYearly: { desc: '年度会员：冯虚御风', price: 13800, amount: 1 },
  FenglingLevelOne: { desc: '880风翎', price: 1000, amount: 880 },
  FenglingLevelOneMiddle: { desc: '1880风翎', price: 2880, amount: 1880 },
  FenglingLevelTwo: { desc: '6880风翎', price: 5880, amount: 6880 },
  OneLot: { desc: '北风抽签次数（1次）', price: 180, amount: 1 },
  FiveLot: { desc: '北风抽签次数（5次）', price: 580, amount: 5 },
  TenLot: { desc: '北风抽签次数（10次）', price: 990, amount: 10 },
};

// balances a new account starts with, and what an accepted invite gives to both sides
exports.newUserBalance = { Fengling: 200, Lot: 5 };
exports.inviteReward = { Fengling: 100, Lot: 1 };

exports.webPages = {
  'user-agreement': '用户协议',
  'privacy-policy': '隐私政策',
  'membership-agreement': '会员服务协议',
  license: '开源许可',
  download: '下载信风Flow',
};

// STUB_APP_VERSION sets the version the config offers (Main prompts for an update when it is newer than 1.0.0)
exports.appVersion = { version_number: process.env.STUB_APP_VERSION || '1.0.0', is_force: false, update_text: '首个版本', created_at: '2025-01-01T00:00:00Z' };

exports.flowConfig = {
  east_open: true, south_open: false, west_open: false, north_open: true,
  east_wind_card_hint: '与飞飞、飞蓬、飞廉对话', south_wind_card_hint: '敬请期待',
  west_wind_card_hint: '敬请期待', north_wind_card_hint: '观音灵签 · 御神签 · MBTI · 塔罗',
  east_flow_down_grade: false, north_wind_page_hide_brands: [],
};

exports.eastPage = {
  front_sentences: ['风起于青萍之末', '顺风而行，事半功倍', '心有所向，风自相随'],
  chat_hint_sentences: ['说说你的心事', '有什么想问的？', '今天过得怎么样？'],
  feifei_intro_sentences: ['我是飞飞，愿意倾听你的心事', '陪你聊聊生活里的小烦恼'],
  feipeng_intro_sentences: ['我是飞蓬，帮你理清抉择', '面对岔路口，一起分析利弊'],
  feilian_intro_sentences: ['我是飞廉，为你解读命理', '从八字五行看你的流年运势'],
};
