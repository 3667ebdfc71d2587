/*
 * The backend replacement: the shape of seed.json, the data the backend starts with (cities,
 * categories, schools, courses, articles, home ads, questions with their answers, the latest app
 * version and the risk-check flags). Gson reads it; field names are the file's keys.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public final class Seed {

	public App app = new App();
	public Security security = new Security();
	public LoanTerms loan = new LoanTerms();
	public List<City> cities = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<School> schools = new ArrayList<>();
	public List<Course> courses = new ArrayList<>();
	public List<Article> articles = new ArrayList<>();
	public List<Ad> ads = new ArrayList<>();
	public List<SchoolInfo> school_info = new ArrayList<>();
	/** The help page's questions and answers. */
	public List<Faq> faq = new ArrayList<>();
	public List<Question> questions = new ArrayList<>();

	/** The latest release; clients with a lower version code are offered it. */
	public static final class App {
		public int version_code;
		public String version_name;
		public String desc;
		/** Clients below this version code must update. */
		public int force_below;
		public String apk;
	}

	public static final class Security {
		public Flag login = new Flag();
		public Flag before_loan = new Flag();
		/** The partner SDK's keys: its hmac (getDeviceInfo) and its SMS requests' sign. */
		public String sign_key;
		public String sign_secret;
		public String sms_key;
	}

	/** check: run the partner risk check; response: wait for its answer before going on. */
	public static final class Flag {
		public boolean check;
		public boolean response;
	}

	/**
	 * What the loan module offers and asks for: the banks a card may belong to, the
	 * products, the down payments; the identity check the server picks (2 Baidu OCR and face, 3
	 * real-person check), the lowest amount lent, the application form's switches; the choices of
	 * the forms, the region table of addresses and the universities.
	 */
	public static final class LoanTerms {
		public List<Bank> banks = new ArrayList<>();
		public List<Product> products = new ArrayList<>();
		/** Shares of the tuition a student may pay first, for products that lend only part of it. */
		public List<Double> down_payments = new ArrayList<>();
		/** Cards a user may bind at most. */
		public int max_cards;
		public int identity_sdk;
		public double money_apply_min;
		/** Whether the form asks for training-contract pictures and the course's start date. */
		public boolean train;
		public boolean course_open_time_switch;
		/** The unit of a course's period ("个月"). */
		public String course_period_type;
		/**
		 * The choices of the forms by field (review_time, house_status, marriage_status, relation1
		 * the first contact's: family, relation2 the second's, degree, position, work_desc); the
		 * screens send some back as 1-based indexes.
		 */
		public java.util.Map<String, List<String>> options = new java.util.HashMap<>();
		/** What the applicant declares, shown before an application. */
		public List<String> statements = new ArrayList<>();
		/** Provinces with their cities and their areas, for addresses. */
		public List<Region> regions = new ArrayList<>();
		public List<University> universities = new ArrayList<>();
	}

	/** A province, city or area; cities and areas hold the next level. */
	public static final class Region {
		public String id;
		public String name;
		public List<Region> cities = new ArrayList<>();
		public List<Region> areas = new ArrayList<>();
	}

	public static final class Bank {
		public long code;
		public String name;
	}

	/**
	 * A loan product: months of equal principal with month_rate interest on the amount each month
	 * (0 = interest-free), after first_months paying first_rate interest only; it lends loan_ratio
	 * of the tuition.
	 */
	public static final class Product {
		public String rateid;
		public String name;
		public int months;
		public double month_rate;
		public int first_months;
		public double first_rate;
		public double loan_ratio;
		public String repaymentday;
		public String resource_company;
	}

	public static final class City {
		public String areaid;
		public String name;
		public String py;
		public String jpy;
		public double lat;
		public double lng;
		/** Located points farther from the centre than this are outside the service. */
		public double radius_km;
		public boolean hot;
	}

	/** A first-level category and its second-level children (courses name a child). */
	public static final class Category {
		public long id;
		public String name;
		public int seq;
		public int is_new;
		public List<Category> children = new ArrayList<>();
	}

	public static final class School {
		public long id;
		public String name;
		public String shop_name;
		public String areaid;
		public String address;
		public String phone;
		public String desp;
		public double lat;
		public double lng;
		public String score;
		public int can_loan;
		public int num_teacher;
		/** The school's Wi-Fi name: a visitor on it is offered the school's courses. */
		public String wifi_ssid;
		/** Followers before this backend started. */
		public int focus;
	}

	/** What a school tells of itself on its info page (school id sid). */
	public static final class SchoolInfo {
		public long sid;
		public String establish_date;
		public String business_hours;
		public List<String> feature_service = new ArrayList<>();
		public List<Teacher> teachers = new ArrayList<>();
		/** How many pictures of its premises it shows. */
		public int env_pictures;
	}

	public static final class Teacher {
		public String name;
		public String desp;
	}

	public static final class Course {
		public long id;
		public long sid;
		/** The second-level category. */
		public long cate2;
		public String name;
		public int tuition;
		public int o_tuition;
		public String score;
		public int is_listen;
		public int focus;
	}

	public static final class Article {
		public long id;
		public int cateid;
		public String catename;
		public String title;
		public String sub_title;
		public String short_desp;
		public String source_name;
		public String publish_time;
		public String body;
	}

	/** A home banner; link is "course:<id>", "school:<id>" or "article:<id>". */
	public static final class Ad {
		public long id;
		public String title;
		public String desp;
		public String link;
	}

	public static final class Faq {
		public String q;
		public String a;
	}

	/** A question asked before the backend started; user names its asker, cateid a first-level category (0 other). */
	public static final class Question {
		public long id;
		public long cateid;
		public String user;
		/** "yyyy-MM-dd HH:mm". */
		public String time;
		public int views;
		public String title;
		public String content;
		public List<Answer> answers = new ArrayList<>();
	}

	public static final class Answer {
		public String user;
		public String content;
	}

	/** A university in a city of the region table, with its campuses (id, name). */
	public static final class University {
		public String id;
		public String name;
		public String city;
		public List<Region> campuses = new ArrayList<>();
	}
}
