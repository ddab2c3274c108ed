#!/usr/bin/env python3
# Stand-in for the telemetry server that Telemetry posts to (<url>/start, <url>/alive). It listens
# on 127.0.0.1 (port 0: any free port), prints the port it got as its first line, and appends
# "<path> <JSON body>" for every POST to LOG.
#   usage: telemetry_server.py LOG [PORT]
import http.server, sys

LOG = sys.argv[1]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        with open(LOG, 'a', encoding='utf-8') as f:
            f.write('%s %s\n' % (self.path, body))
        self.send_response(200)
        self.send_header('Content-Length', '0')
        self.end_headers()

    def log_message(self, *args):
        pass


server = http.server.ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2]) if len(sys.argv) > 2 else 0), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
