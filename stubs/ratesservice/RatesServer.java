// Working replacement for the currency-rates web service (rates-service.example) that the app
// fetches its rates from, for running and testing on this machine. It answers
//   /getexchangerate?from=SRC&to=DST  with {"rate": "..."}: DST units per SRC unit
//   /getcryptorate?code=btc           with {"rate": "..."}: USD per coin
// from its own table below, in USD per unit; a symbol it doesn't know gets status 404.
// Start it with: mvn -q compile exec:java -Dexec.mainClass=ratesservice.RatesServer [-Dexec.args=PORT]
package ratesservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves fixed currency and coin rates over HTTP from a table that is parsed once, when the class
 * loads, into a map of USD per unit. start binds to localhost, registers two handlers and starts
 * the server. Each request splits its query into a map and looks the symbols up. It then passes
 * the rate to answer, or null when a lookup fails, and answer writes the JSON body and status. The
 * handlers only read the map after the static block has filled it.
 */
public class RatesServer {

    /**
     * Space-separated pairs of a symbol followed by its USD-per-unit value; the loop in the static
     * block needs an even count of tokens, or class loading fails on the last symbol.
     */
    private static final String TABLE = "USD 1 EUR 1.17 GBP 1.34 CHF 1.25 AUD 0.66 CAD 0.72 NZD 0.58 JPY 0.0066"
            + " BGN 0.6 CZK 0.048 DKK 0.157 HUF 0.003 PLN 0.275 RON 0.23 SEK 0.106 NOK 0.099 HRK 0.155"
            + " RUB 0.0125 TRY 0.024 BRL 0.185 CNY 0.14 HKD 0.128 IDR 0.00006 ILS 0.3 INR 0.0113 KRW 0.00068"
            + " MXN 0.054 MYR 0.24 PHP 0.017 SGD 0.78 THB 0.031 ZAR 0.058 PEN 0.29 XAU 4200 XAG 52 ISK 0.0081"
            + " CLP 0.00106 ARS 0.0007 TWD 0.032 UYU 0.025 PYG 0.00014 BOB 0.145 COP 0.00026 VEF 0.000004"
            + " CRC 0.002 NGN 0.00069 UAH 0.024 SAR 0.2666 RSD 0.01 GTQ 0.13 NIO 0.027 AED 0.2723 KWD 3.27"
            + " OMR 2.6 JOD 1.41 QAR 0.2747 BHD 2.65 LBP 0.0000112 AMD 0.0026 AZN 0.588 GEL 0.37 KZT 0.0019"
            + " MNT 0.00028 NPR 0.0071 VND 0.000038 MAD 0.109 DZD 0.0077 TND 0.34 EGP 0.021 KES 0.0077"
            + " BWP 0.074 NAD 0.058 XPF 0.0098 PGK 0.24 FJD 0.44 BYR 0.00003 BTC 90000 ETH 3100 ADA 0.42"
            + " BNB 880 XRP 2 DOGE 0.14 SOL 135 DOT 2.1 BCH 560 AVAX 13 ETC 13 XLM 0.24 ATOM 2.2 XMR 400"
            + " DASH 45 HNT 1.6 USDT 1 USDC 1";

    private static final Map<String, BigDecimal> USD_PER_UNIT = new HashMap<>();

    static {
        String[] entries = TABLE.split(" ");
        for (int i = 0; i < entries.length; i += 2) {
            USD_PER_UNIT.put(entries[i], new BigDecimal(entries[i + 1]));
        }
    }

    /** Starts the service on the loopback interface; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        // A backlog of 0 leaves the length of the connection queue to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getexchangerate", exchange -> {
            Map<String, String> query = query(exchange);
            // Keys are matched exactly as given, so from=eur gets 404; e.g. from=USD to=EUR gives
            // 1 / 1.17 = 0.8547008547008547, rounded to 16 significant digits by DECIMAL64.
            BigDecimal from = USD_PER_UNIT.get(query.get("from"));
            BigDecimal to = USD_PER_UNIT.get(query.get("to"));
            answer(exchange, from == null || to == null ? null : from.divide(to, MathContext.DECIMAL64));
        });
        server.createContext("/getcryptorate", exchange -> {
            String code = query(exchange).get("code");
            // Uppercasing lets code=btc find BTC; any symbol in the table answers, e.g. code=eur
            // gives 1.17, and a missing code parameter gives 404.
            answer(exchange, code == null ? null : USD_PER_UNIT.get(code.toUpperCase()));
        });
        server.start();
        return server;
    }

    /**
     * Splits on & and then on the first =, so a value may itself contain =; a key without = maps
     * to an empty string, and a repeated key keeps its last value.
     */
    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, BigDecimal rate) throws IOException {
        byte[] body = (rate == null ? "{\"error\": \"unknown symbol\"}"
                : "{\"rate\": \"" + rate.toPlainString() + "\"}").getBytes(StandardCharsets.UTF_8);
        // The body is built before the headers and is never empty, so its length is sent as a
        // fixed Content-Length; closing the stream below completes the exchange.
        exchange.sendResponseHeaders(rate == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Without an argument it listens on 8080; the printed port is read back from the server, so a
     * requested port of 0 shows the port actually taken.
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://localhost:" + server.getAddress().getPort());
    }
}
